/*
 * Handles a click by opening a date-time picker for the start of a release period, then stores the
 * chosen time in ReleaseAdvActivity as seconds in start and shows it formatted in the start_time
 * label.
 */
package com.bradavo.agent.view.act

import android.widget.TextView

import com.loper7.date_time_picker.StringUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.bradavo.agent.R

import io.reactivex.functions.Consumer

internal class ReleaseStartTimeClickConsumer(val activity: ReleaseAdvActivity) : Consumer<Any> {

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
            .setOnChoose("选择") { timeInMain ->
                activity.start = timeInMain/1000
                activity.findViewById<TextView>(R.id.start_time).text = StringUtils.conversionTime(timeInMain, "yyyy-MM-dd HH:mm")
                // defaultDate keeps milliseconds, unlike start, and both pickers open at it, so
                // after a start is chosen the end picker begins at that same time.
                activity.defaultDate = timeInMain
            }
            .setOnCancel("关闭") {
            }.build().show()
    }


}
