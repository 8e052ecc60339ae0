/*
 * Turns a payment-result message into an "ali_pay" event on RxBus. The event carries 0 for status
 * "9000" and 1 for any other status, plus the current time in milliseconds; messages whose what is
 * not 1 are ignored.
 */
package com.bradavo.choco.ui.view.act

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.RxBus
import com.bradavo.pay.aliapi.PayResult
import java.util.Date

class AliPayResultHandler : Handler() {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {

                // msg.obj must be a Map of strings, otherwise the cast throws.
                val payResult =
                    PayResult(msg.obj as Map<String?, String?>)
                val resultInfo: String = payResult.result // 同步返回需要验证的信息

                val resultStatus: String = payResult.resultStatus

                println("支付信息$payResult")
                if (TextUtils.equals(
                        resultStatus, "9000"
                    )
                ) {

                    // 判断resultStatus 为9000则代表支付成功
                    RxBus.send(EventBean("ali_pay", 0, Date().time))

                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    RxBus.send(EventBean("ali_pay", 1, Date().time))

                }
            }

            else -> {}
        }
    }
}
