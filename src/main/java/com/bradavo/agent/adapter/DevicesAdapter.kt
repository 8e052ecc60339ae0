/*
 * Binds each ExpandableGroupEntity to a group row showing device name, number and ad count, with
 * an on or off drawable in device_del. Only the whole layout view is registered for child clicks,
 * so the listener receives row taps.
 */
package com.bradavo.agent.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.config.App

class DevicesAdapter(layoutResId: Int, data: MutableList<ExpandableGroupEntity>) :
    BaseQuickAdapter<ExpandableGroupEntity, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.layout)
    }

    override fun convert(holder: BaseViewHolder, item: ExpandableGroupEntity) {
        holder.setText(R.id.device_name, item.deviceName)
        holder.setText(R.id.device_sn, item.deviceNo)
        holder.setText(R.id.advertis_name, item.adNum.toString())
        // The icon follows expand, so a listener that flips expand must notify the adapter for
        // convert to redraw it.
        if (item.expand) {
            Glide.with(App.mContext).load(R.drawable.on).into(holder.getView<ImageView>(R.id.device_del))
        } else {
            Glide.with(App.mContext).load(R.drawable.off).into(holder.getView<ImageView>(R.id.device_del))
        }
    }
}
