/*
 * Binds income and expense records to list rows with BaseQuickAdapter, formatting each record's
 * time and signing its amount.
 */
package com.bradavo.pay.adapter

import com.bradavo.config.config.Constants
import com.bradavo.pay.R
import com.bradavo.pay.bean.Incomes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecordsAdapter(layoutResId: Int, data: MutableList<Incomes>) :
    BaseQuickAdapter<Incomes, BaseViewHolder>(layoutResId, data) {

    init {
        // Registering the copy view lets the adapter's child-click listener receive taps on it.
        addChildClickViewIds(R.id.copy)
    }

    override fun convert(holder: BaseViewHolder, item: Incomes) {
        holder.setText(R.id.item_dervice_name, item.source)
        holder.setText(R.id.item_order_sn, item.orderId)
        holder.setText(R.id.item_price_time, Constants.formatData(item.createTime))
        // Type 1 shows a plus sign in the accent colour, and every other type shows a minus sign
        // in black, so an amount of 5 reads "+5" or "-5".
        if (item.type == 1) {
            holder.setText(R.id.item_price, "+" + item.amount)
            holder.setTextColorRes(R.id.item_price, R.color.colorAccent)
        } else {
            holder.setText(R.id.item_price, "-" + item.amount)
            holder.setTextColorRes(R.id.item_price, R.color.black)
        }
    }
}
