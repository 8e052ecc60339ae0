/*
 * Fills an order row with the Order's id, status, battery id, borrow address, formatted borrow
 * time, use time and paid amount, and registers the copy view for the adapter's child-click
 * listener.
 */
package com.bradavo.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.bean.Order

class OrderAdapter(layoutResId: Int, data: MutableList<Order>): BaseQuickAdapter<Order, BaseViewHolder>(layoutResId,data) {

    init {
        addChildClickViewIds(R.id.copy)
    }

    override fun convert(holder: BaseViewHolder, item: Order) {
        holder.setText(R.id.order_order_sn, item.orderId)
        holder.setText(R.id.order_type, item.orderStatus)
        holder.setText(R.id.order_code_id, item.batteryId)
        holder.setText(R.id.order_address, item.borrowAddress)
        // borrowTime is converted to a Long before Constants.formatData turns it into display
        // text.
        holder.setText(R.id.order_ctime_str, Constants.formatData(item.borrowTime.toLong()))
        holder.setText(R.id.order_time, item.useTime)
        holder.setText(R.id.order_price, item.payMoney)

    }
}
