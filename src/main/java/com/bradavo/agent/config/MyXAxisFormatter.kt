/*
 * Labels X-axis positions with entries of data by truncated index, so 1.9 shows data[1], while an
 * out-of-range position such as 5.0 shows "5.0".
 */
package com.bradavo.agent.config

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * X轴转换
 */
class MyXAxisFormatter(val data: List<String>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return data.getOrNull(value.toInt()) ?: value.toString()
    }

}
