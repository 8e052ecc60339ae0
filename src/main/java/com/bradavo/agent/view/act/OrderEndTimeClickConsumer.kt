/*
 * Opens a date-time picker for the order's end time and accepts a choice only if it falls after
 * the stored start time. An accepted time is kept in seconds on the activity and shown in the
 * end-time field as minutes.
 */
package com.bradavo.agent.view.act

import android.widget.TextView
import android.widget.Toast
import com.loper7.date_time_picker.StringUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.bradavo.agent.R
import io.reactivex.functions.Consumer

internal class OrderEndTimeClickConsumer(private val activity: OrderActivity) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        CardDatePickerDialog.builder(activity)
                .setTitle("选择结束时间")
                .setDisplayType(activity.displayList)
                .setBackGroundModel(2)
                .showBackNow(true)
                .setWrapSelectorWheel(true)
                .setDefaultTime(activity.defaultDate)
                .showDateLabel(true)
                .showFocusDateInfo(true)
                .setOnChoose("选择") { millisecond ->
                    // compared in seconds against the chosen start time
                    val time = millisecond / 1000
                    // The check is strict, so an end equal to the start is refused. For example,
                    // with start at 5000 s, picking 5000999 ms gives 5000 s and is rejected.
                    if (time > activity.start) {
                        activity.end = millisecond / 1000
                        val end_time = activity
                                .findViewById<TextView>(R.id.end_time)
                        // The label is formatted from the full milliseconds, while the stored
                        // value has been cut to whole seconds.
                        end_time.setText(StringUtils.conversionTime(millisecond, "yyyy-MM-dd HH:mm"))

                    } else {
                        // On rejection the previous end value and its label stay unchanged.
                        Toast.makeText(activity, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show()
                    }

                }
                .setOnCancel("关闭") {
                }.build()
                .show()
    }
}
