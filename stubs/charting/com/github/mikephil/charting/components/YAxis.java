/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers: a y axis (left or right of the chart). */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
