/*
 * Handles rental events only while the activity's countdown is on. "time" events carry the current
 * time, from which it derives the elapsed hours and minutes and a running fee, and posts them
 * through TimeTextRunnable and PriceTextRunnable. A "mqtt" returnBatterySuccess event for this
 * order marks the rental returned and shows a notification that opens the order detail.
 */
package com.bradavo.choco.ui.view.act

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.bradavo.choco.R
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.DialogView

import io.reactivex.functions.Consumer

import java.util.Date

import kotlin.math.roundToInt

class RentalEventConsumer(val activity: OutputingActivity) : Consumer<EventBean> {
    override fun accept(bean: EventBean?) {
        // Once countDown is false, as it is after a return, every later event is dropped.
        if (activity.countDown) {
            // A null bean or null sendtime throws NullPointerException here. Events sent before
            // activitytime are ignored.
            if (bean?.sendtime!! >= activity.activitytime) {
                //领取时间消息传回
                if (bean.key == "time") {
                    activity.activitytime = Date().time
                    // The content must be a whole number, or this throws NumberFormatException.
                    var next_time = bean.content.toString().toLong()
                    if (activity.start_time > 0 && next_time - activity.start_time > 0) {
                        var minutes = ((next_time - activity.start_time) % 3600 / 60).toDouble().roundToInt()
                        var hours = ((next_time - activity.start_time) / 3600).toDouble().roundToInt()
                        var sMinutes = if (minutes < 10) "0$minutes" else minutes.toString()
                        // Hours of 100 or more show three digits.
                        var sHours = if (hours < 10) "0$hours" else hours.toString()
                        // post runs the update on the view's UI thread.
                        activity.findViewById<TextView>(R.id.time)
                            .post(TimeTextRunnable(sHours, sMinutes, this, bean))
                        //实时计费
                        if (next_time - activity.start_time - (activity.freeTime * 60) > 0) {
                            // Charges chargePalPrice for each started block of chargePalTime
                            // minutes, counted from start_time. The free minutes only decide
                            // whether billing starts and are not subtracted. With 30-minute blocks
                            // at 2 and 3725 s elapsed, ceil(2.07) is 3, so the fee is 6.
                            val amount: Double = if ((next_time - activity.start_time) % (activity.chargePalTime * 60) == 0L) {
                                activity.chargePalPrice * Math.ceil((next_time - activity.start_time) / (activity.chargePalTime * 60).toDouble())
                            } else {
                                activity.chargePalPrice * Math.ceil(
                                    (next_time - activity.start_time) / ((activity.chargePalTime * 60).toDouble())
                                )
                            }
                            //低于封顶价且在24小时内  重新计算价格
                            if (amount < activity.chargePalTotalCappingPrice && next_time - activity.start_time < 24 * 60 * 60 && amount < activity.chargePalCappingPrice) {
                                // Once the fee reaches either cap or 24 hours pass, no new price
                                // is posted and the view keeps its last value.
                                activity.findViewById<TextView>(R.id.pirce)
                                    .post(PriceTextRunnable(amount, this, bean))
                            }
                        }
                    }
                    //归还成功
                } else if (bean.key == "mqtt") {
                    val map: Map<String, Any> = Gson().fromJson(bean.content.toString(), MapTypeToken().type)
                    if (map["type"].toString() == "returnBatterySuccess") {
                        activity.activitytime = Date().time
                        // Gson reads untyped numbers as Double, so an oid of 12345 arrives as
                        // 12345.0 and becomes "12345" after the conversion. A missing or
                        // non-numeric oid throws.
                        if (activity.orderId == map["oid"].toString().toDouble().toLong().toString()) {
                            (activity.findViewById<TextView>(R.id.textView6)).text = "归还成功"
                            (activity.findViewById<Button>(R.id.button)).text = "继续租借"
                            (activity.findViewById<LinearLayout>(R.id.layout)).visibility = View.GONE
                            activity.returned = true
                            // Clearing countDown makes the check at the top reject all later
                            // events.
                            activity.countDown = false
                            DialogView.btnCustomNotification("充电宝", "充电宝归还成功", true, OrderDetailClickListener(this, bean))
                        }
                    }
                }
            }
        }
    }

}
