/*
 * Renders chart point, bar and axis labels as whole numbers with thousands separators, all through
 * one DecimalFormat applied to the entry's y value or the axis value.
 */
package com.bradavo.agent.config

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

class MyValueFormatter : ValueFormatter() {


    /**
     * No fraction digits and half-even rounding, so 1234.6 gives "1,235" and 2.5 gives "2".
     */
    private val format = DecimalFormat("###,##0")
    override fun getPointLabel(entry: Entry?): String {
        return format.format(entry?.y)
    }

    override fun getBarLabel(barEntry: BarEntry?): String {
        return format.format(barEntry?.y)
    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return format.format(value)
    }


}
