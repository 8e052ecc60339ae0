/*
 * Labels Y-axis positions 0 to 2 with three fixed category names by truncated index, and any other
 * position, such as 3.0, shows the raw number.
 */
package com.bradavo.agent.config

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class TypeYAxisFormatter : ValueFormatter() {

    private val labels = arrayOf("可还（个）", "可借（个）", "广告（个）")

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return labels.getOrNull(value.toInt()) ?: value.toString()
    }

}
