/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers: what the line chart reads from a data set to draw it. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * This interface extends nothing and declares only what the app reads, while the library's
 * ILineDataSet extends its line-radar data set interface and declares far more.
 */
public interface ILineDataSet {
    List<Entry> getValues();

    String getLabel();

    int getColor();

    float getLineWidth();

    DashPathEffect getDashPathEffect();

    LineDataSet.Mode getMode();

    boolean isDrawCircles();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHole();

    boolean isDrawFilled();

    int getFillColor();

    Drawable getFillDrawable();

    IFillFormatter getFillFormatter();

    DashPathEffect getHighlightDashPathEffect();

    boolean isDrawValues();

    ValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();
}
