/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers: a bar point, only named by the app's value formatter. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
