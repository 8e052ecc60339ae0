/*
 * Runnable that RentalEventConsumer posts to the price view, so the running fee is written on the
 * UI thread.
 */
package com.bradavo.choco.ui.view.act

import android.widget.TextView

import com.bradavo.choco.R
import com.bradavo.config.bean.EventBean

class PriceTextRunnable(
    private val price: Double,
    private val consumer: RentalEventConsumer,
    private val bean: EventBean?
) : Runnable {
    override fun run() {
        // Uses the Double's default text without rounding: 4.5 shows as ¥4.5, not ¥4.50.
        consumer.activity.findViewById<TextView>(R.id.pirce).text = "¥$price"
    }

}
