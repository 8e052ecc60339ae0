/*
 * Binds Potatoes items like ReleasAdapter, with name, formatted upload time and the url image, and
 * adds an on or off icon in releas_del that follows the item's isExpand flag. The whole
 * relativeLayout4 view is registered for child clicks.
 */
package com.bradavo.agent.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Potatoes
import com.bradavo.config.App
import com.bradavo.config.config.Constants

class ReleassAdapter(layoutResId: Int, data: MutableList<Potatoes>) :
        BaseQuickAdapter<Potatoes, BaseViewHolder>(layoutResId, data)
{

    init {
        addChildClickViewIds(R.id.relativeLayout4)
    }

    override fun convert(
            holder: BaseViewHolder,
            item: Potatoes
    ) {

        holder.setText(R.id.releas_name, item.name)
        holder.setText(R.id.releas_send_time, Constants.formatData(item.upTime))

        Glide.with(App.mContext).load(item.url).into(holder.getView(R.id.releas_url))

        // Both branches load an icon, so a recycled row always shows the state of the item now
        // bound.
        if (item.isExpand)
            Glide.with(App.mContext).load(R.drawable.on).into(holder.getView(R.id.releas_del))
        else
            Glide.with(App.mContext).load(R.drawable.off).into(holder.getView(R.id.releas_del))

    }
}
