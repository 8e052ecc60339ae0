/*
 * Binds each Devices item to a row with name, serial and ad count, and shows an on or off drawable
 * in device_del. That same icon is the registered click target.
 */
package com.bradavo.agent.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Devices
import com.bradavo.config.App

class DevicestAdapter(layoutResId: Int, data: MutableList<Devices>) : BaseQuickAdapter<Devices, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.device_del)
    }

    override fun convert(holder: BaseViewHolder, item: Devices) {
        holder.setText(R.id.device_name, item.device_name)
        holder.setText(R.id.device_sn, item.device_sn)
        holder.setText(R.id.advertis_name, item.advertis_num.toString())
        // click picks the drawable, so the icon only changes after the item is rebound through a
        // notify call.
        if (item.click) {
            Glide.with(App.mContext).load(R.drawable.on).into(holder.getView<ImageView>(R.id.device_del))
        }else{
            Glide.with(App.mContext).load(R.drawable.off).into(holder.getView<ImageView>(R.id.device_del))
        }
    }
}
