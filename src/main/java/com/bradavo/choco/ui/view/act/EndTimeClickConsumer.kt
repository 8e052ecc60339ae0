/*
 * Lets the user pick the end time, then derives the booked duration and the displayed price from
 * it. The start time must already be set, because it is used for the check and the subtraction.
 */
package com.bradavo.choco.ui.view.act

import android.widget.TextView
import android.widget.Toast
import com.loper7.date_time_picker.StringUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.bradavo.choco.R
import io.reactivex.functions.Consumer

internal class EndTimeClickConsumer(val activity: DominationActivity) : Consumer<Any> {

    override fun accept(t: Any?) {
        CardDatePickerDialog.builder(this.activity).setTitle("选择结束时间")
            .setDisplayType(activity.displayList)
            .setBackGroundModel(CardDatePickerDialog.STACK)
            .showBackNow(true)
            .setWrapSelectorWheel(true)
            .setDefaultTime(activity.defaultDate)
            .showDateLabel(true)
            .showFocusDateInfo(true)
            .setOnChoose("选择") {
                // The picker returns milliseconds and start_time is in seconds, so the value is
                // divided first; only a strictly later end time is accepted.
                if ((it / 1000) > activity.start_time) {
                    activity.end_time = it / 1000
                    activity.findViewById<TextView>(R.id.end_time_txt).text =
                        StringUtils.conversionTime(it, "yyyy-MM-dd HH:mm")
                    // Integer division gives whole minutes: with a start of 1000 s and an end of
                    // 4600 s, 3600 / 60 = 60 minutes, and a price of 2 shows 120.
                    activity.time_num =
                        ((activity.end_time - activity.start_time) / 60).toInt()
                    activity.findViewById<TextView>(R.id.pic).text =
                        (activity.time_num * activity.price).toString()

                } else {
                    Toast.makeText(activity.context, "结束时间不能小于开始时间", Toast.LENGTH_SHORT)
                        .show()
                }

            }
            .setOnCancel("关闭") {

            }
            .build().show()
    }

}
