/*
 * Opens a date-time picker for the order's start time. It stores the choice in seconds for the
 * end-time check and shows it in the start field. It also makes the choice the default for later
 * pickers, including the end picker.
 */
package com.bradavo.agent.view.act

import android.widget.TextView
import com.loper7.date_time_picker.StringUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.bradavo.agent.R
import io.reactivex.functions.Consumer

internal class OrderStartTimeClickConsumer(private val activity: OrderActivity) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        CardDatePickerDialog.builder(activity)
                .setTitle("选择开始时间")
                .setDisplayType(activity.displayList)
                .setBackGroundModel(2)
                .showBackNow(true)
                .setWrapSelectorWheel(true)
                .setDefaultTime(activity.defaultDate)
                .showDateLabel(true)
                .showFocusDateInfo(true)
                .setOnChoose("选择") { millisecond ->
                    // the start time is kept in seconds
                    activity.start = millisecond / 1000
                    val start_time = activity
                            .findViewById<TextView>(R.id.start_time)
                    start_time.setText(StringUtils.conversionTime(millisecond, "yyyy-MM-dd HH:mm"))
                    // Here defaultDate stays in milliseconds, unlike the start value in seconds,
                    // so the next dialog opens at this moment.
                    activity.defaultDate = millisecond
                    //日期格式为yyyy-MM-dd HH:mm
                }
                .setOnCancel("关闭") {
                }.build()
                .show()
    }
}
