/*
 * Notification click handler that opens the order detail route and passes the order id from the
 * activity held by the given RentalEventConsumer.
 */
package com.bradavo.choco.ui.view.act

import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.interfaces.OnNotificationClickListener
import com.bradavo.config.bean.EventBean

class OrderDetailClickListener(
    private val consumer: RentalEventConsumer,
    private val bean: EventBean?
) : OnNotificationClickListener {
    override fun onClick() {
        // The order id is read when the notification is clicked, not when the listener is built.
        ARouter.getInstance()
            .build("/user/orderdetail")
            .withString("orderId", consumer.activity.orderId)
            .navigation()
    }

}
