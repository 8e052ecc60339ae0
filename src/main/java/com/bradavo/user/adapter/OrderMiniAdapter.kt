/*
 * Binds a compact order row with its id, status and formatted borrow time, and registers the
 * output view so taps on it reach the child-click listener.
 */
package com.bradavo.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.bean.OrderMini

class OrderMiniAdapter(layoutResId: Int, data: MutableList<OrderMini>) : BaseQuickAdapter<OrderMini, BaseViewHolder>(layoutResId,data) {

    init {
        addChildClickViewIds(R.id.output)
    }
    override fun convert(helper: BaseViewHolder, item: OrderMini) {    // 设置列表数据
        // toString makes this the text overload; BaseViewHolder's Int overload of setText would
        // treat the number as a string resource id.
        helper.setText(R.id.order_sn,item.orderId.toString())
        helper.setText(R.id.order_types,item.status)
        helper.setText(R.id.order_times, Constants.formatData(item.borrowTime))
    }
}
