/*
 * Binds each Device to a row: the status string picks a label and icon, and the other views show a
 * shortened device number, agent, name and the borrowable and returnable counts. Taps on
 * activation, layout and copy go to the item-child click listener.
 */
package com.bradavo.agent.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Device
import com.bradavo.config.App

class EquipmentAdapter(layoutResId: Int, data: MutableList<Device>) : BaseQuickAdapter<Device, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.activation)
        addChildClickViewIds(R.id.layout)
        addChildClickViewIds(R.id.copy)
    }

    override fun convert(holder: BaseViewHolder, item: Device) {
        when (item.status) {
            "在线" -> {
                holder.setText(R.id.online, "在线")
                Glide.with(App.mContext).load(R.drawable.online).into(holder.getView<ImageView>(R.id.online_icon))
            }
            "离线" -> {
                holder.setText(R.id.online, "离线")
                Glide.with(App.mContext).load(R.drawable.offline).into(holder.getView<ImageView>(R.id.online_icon))
            }
            else -> {
                holder.setText(R.id.online, "下架")
                Glide.with(App.mContext).load(R.drawable.off_shelf).into(holder.getView<ImageView>(R.id.online_icon))
            }
        }
        // takeLast(8) shows only the tail, so "AB12345678" appears as "12345678", while a shorter
        // number shows in full.
        holder.setText(R.id.device_id, item.deviceNo.takeLast(8))
        holder.setText(R.id.proxy, item.agentNickname)
        holder.setText(R.id.device_name, item.deviceName)
        holder.setText(R.id.borrow_num, item.borrowableNum.toString())
        holder.setText(R.id.repay_num, item.returnableNum.toString())
    }
}
