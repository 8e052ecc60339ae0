/*
 * Binds Withdrawal items into rows showing the price and time as given, and a status text chosen
 * from the item's type.
 */
package com.bradavo.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Withdrawal

class WithdrawalAdapter(layoutResId: Int, data: MutableList<Withdrawal>) :
        BaseQuickAdapter<Withdrawal, BaseViewHolder>(layoutResId, data) {

    //type==0显示已到账，否则显示已拒绝
    override fun convert(holder: BaseViewHolder, item: Withdrawal) {
        holder.setText(R.id.item_price, item.price)
        holder.setText(R.id.item_time, item.time)
        if (item.type == 0)
            holder.setText(R.id.item_type, "已到账")
        else
            holder.setText(R.id.item_type, "已拒绝")
    }
}
