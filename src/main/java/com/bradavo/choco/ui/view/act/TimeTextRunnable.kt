/*
 * Runnable that RentalEventConsumer posts to the time view to show the elapsed rental time as
 * hours:minutes on the UI thread.
 */
package com.bradavo.choco.ui.view.act

import android.widget.TextView

import com.bradavo.choco.R
import com.bradavo.config.bean.EventBean

class TimeTextRunnable(
    private val hours: String,
    private val minutes: String,
    private val consumer: RentalEventConsumer,
    private val bean: EventBean?
) : Runnable {
    override fun run() {
        // Both parts arrive already zero-padded, so "01" and "02" show as 01:02.
        consumer.activity.findViewById<TextView>(R.id.time).text = "$hours:$minutes"
    }

}
