/*
 * Handles a click by opening a date-time picker for the end of a release period on
 * ReleaseAdvActivity. A chosen time is kept only if it falls after the activity's start time;
 * otherwise a toast is shown and nothing changes.
 */
package com.bradavo.agent.view.act

import android.widget.TextView
import android.widget.Toast

import com.loper7.date_time_picker.StringUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.bradavo.agent.R

import io.reactivex.functions.Consumer

internal class ReleaseEndTimeClickConsumer(val activity: ReleaseAdvActivity) : Consumer<Any> {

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
            .setOnChoose("选择") { timeInMain ->
                val _timeinmain = timeInMain/1000

                // timeInMain is in milliseconds and is divided by 1000 to compare with start in
                // whole seconds, dropping the remainder: with start 1000, a pick of 1000999 ms
                // gives 1000, which is not greater, so it is rejected.
                if(_timeinmain>activity.start){
                    activity.end = _timeinmain
                    activity.findViewById<TextView>(R.id.end_time).text = StringUtils.conversionTime(timeInMain, "yyyy-MM-dd HH:mm")
                }else{
                    Toast.makeText(activity, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show()
                }
            }
            .setOnCancel("关闭") {
            }.build().show()
    }


}
