/*
 * Shows a highlighted chart entry's y value in a marker placed over the point.
 */
package com.bradavo.agent.weight

import android.content.Context
import android.widget.TextView
import com.bradavo.agent.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/** 图表上点选处的数值 */
class MyMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {
    private val content: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        content.text = e.y.toString()
        super.refreshContent(e, highlight)
    }

    /**
     * An offset of minus half the width and minus the full height centres the marker above the
     * point: a 100×40 marker shifts by (-50, -40).
     */
    override fun getOffset(): MPPointF = MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
}
