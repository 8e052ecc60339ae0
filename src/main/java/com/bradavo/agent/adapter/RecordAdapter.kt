/*
 * Binds Income items into rows showing source, order number, pay time and a signed, coloured
 * amount, and registers the copy view so its taps reach the child click listener.
 */
package com.bradavo.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Income

class RecordAdapter(layoutResId: Int, data: MutableList<Income>) :
    BaseQuickAdapter<Income, BaseViewHolder>(layoutResId, data) {

    init {
        addChildClickViewIds(R.id.copy)
    }

    override fun convert(holder: BaseViewHolder, item: Income) {
        holder.setText(R.id.item_dervice_name, item.pay_source)
        holder.setText(R.id.item_order_sn, item.order_sn)
        holder.setText(R.id.item_price_time, item.pay_time)
        // pay_type 1 shows the amount as income, so "12.50" becomes "+12.50" in the accent colour;
        // every other type shows "-12.50" in black.
        if (item.pay_type == 1) {
            holder.setText(R.id.item_price, "+" + item.pay_price)
            holder.setTextColorRes(R.id.item_price, R.color.colorAccent)
        } else {
            holder.setText(R.id.item_price, "-" + item.pay_price)
            holder.setTextColorRes(R.id.item_price, R.color.black)
        }
    }

}
