/*
 * Fills a row from an Orders item with id, status, device count, durations, payment amount and
 * time, and shows one material image through Glide; taps on the copy view go to the child-click
 * listener.
 */
package com.bradavo.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.config.App
import com.bradavo.user.R
import com.bradavo.user.bean.Orders

class OrdersAdapter(layoutResId: Int, data: MutableList<Orders>): BaseQuickAdapter<Orders, BaseViewHolder>(layoutResId,data) {

    init {
        addChildClickViewIds(R.id.copy)
    }
    override fun convert(helper: BaseViewHolder, item: Orders) {
        // 设置列表数据
        helper.setText(R.id.orders_order_sn, item.orderId.toString())
        helper.setText(R.id.orders_type,item.orderStatus)
        helper.setText(R.id.orders_device_num,item.deviceNum)
        helper.setText(R.id.orders_time,item.playDuration)
        helper.setText(R.id.orders_use_time,item.content)
        helper.setText(R.id.orders_pay_price,item.payMoney)
        helper.setText(R.id.orders_pay_time,item.payTime)

        // materialList must hold at least one entry; only its first element is loaded into
        // dom_ima.
        Glide.with(App.mContext).load(item.materialList[0]).into(helper.getView<ImageView>(R.id.dom_ima))
    }

}
