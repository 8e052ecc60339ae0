/*
 * Lets the user pick the start time and stores it in seconds for EndTimeClickConsumer to compare
 * against. The duration and price are not recomputed here; they are only derived when an end time
 * is chosen.
 */
package com.bradavo.choco.ui.view.act

import android.widget.TextView
import com.loper7.date_time_picker.StringUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.bradavo.choco.R
import io.reactivex.functions.Consumer

internal class StartTimeClickConsumer(val activity: DominationActivity) : Consumer<Any> {

    override fun accept(t: Any?) {
        CardDatePickerDialog.builder(this.activity).setTitle("选择开始时间")
            .setDisplayType(activity.displayList)
            .setBackGroundModel(CardDatePickerDialog.STACK)
            .showBackNow(true)
            .setWrapSelectorWheel(true)
            .setDefaultTime(activity.defaultDate)
            .showDateLabel(true)
            .showFocusDateInfo(true)
            .setOnChoose("选择") {
                activity.start_time = it / 1000
                activity.findViewById<TextView>(R.id.start_time_txt).text = StringUtils.conversionTime(
                    it,
                    "yyyy-MM-dd HH:mm"
                )
                // Keeping the milliseconds value means both pickers open at this start time next
                // time.
                activity.defaultDate = it
            }
            .setOnCancel("关闭") {

            }
            .build().show()
    }

}
