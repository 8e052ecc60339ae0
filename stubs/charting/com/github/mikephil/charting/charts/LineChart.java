/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers: a line
 * chart view holding its LineData and axes; onDraw draws each data set as a plain polyline (or smooth
 * curve in bezier mode) with optional fill, circles and value labels, the x labels through the x axis
 * formatter and the left axis's ends; a tap selects the nearest point, tells the listener and shows the
 * marker there. Drag, scale and pinch settings are kept but there is no zooming.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends Chart implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis gets its range in notifyDataSetChanged, but this stub never draws it.
     * MPAndroidChart draws the right axis whenever it is enabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float density;
    private LineData data;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private Highlight highlight;
    private Entry highlightedEntry;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10f * density);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        highlightedEntry = null;
        notifyDataSetChanged();
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    /** Re-reads the data's range after entries changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
            xAxis.calculate(data.getXMin(), data.getXMax());
            axisLeft.calculate(data.getYMin(), data.getYMax());
            axisRight.calculate(data.getYMin(), data.getYMax());
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Drag, scale and pinch flags are only stored, and this stub never pans or zooms.
     * MPAndroidChart lets the user drag and zoom the viewport when these are on.
     */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    /**
     * This is only stored, and onDraw paints no grid background. MPAndroidChart fills the content
     * area with the grid background colour when this is true.
     */
    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public float getXChartMin() {
        return xAxis.getAxisMinimum();
    }

    public float getXChartMax() {
        return xAxis.getAxisMaximum();
    }

    public float getYChartMin() {
        return axisLeft.getAxisMinimum();
    }

    public float getYChartMax() {
        return axisLeft.getAxisMaximum();
    }

    /** Without zooming the whole x range is visible. */
    public float getLowestVisibleX() {
        return getXChartMin();
    }

    public float getHighestVisibleX() {
        return getXChartMax();
    }

    private float toScreenX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return range == 0f ? content.centerX() : content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    private float toScreenY(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return range == 0f ? content.centerY() : content.bottom - (y - axisLeft.getAxisMinimum()) / range * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelRoom = textPaint.getTextSize() * 1.8f;
        content.set(getPaddingLeft() + (axisLeft.isEnabled() ? labelRoom * 2 : 0f), getPaddingTop() + labelRoom / 2,
                getWidth() - getPaddingRight() - labelRoom / 2, getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? labelRoom : 0f));
        if (data == null || content.width() <= 0 || content.height() <= 0) return;
        drawAxisLabels(canvas);
        int saveId = canvas.save();
        canvas.clipRect(0f, 0f, content.left + content.width() * phaseX, getHeight());
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restoreToCount(saveId);
        drawHighlight(canvas);
    }

    /**
     * Draws a label at each whole x and only the two ends of the left axis, with no grid or axis
     * lines. MPAndroidChart spreads its label count over each axis and draws grid and axis lines
     * by default.
     */
    private void drawAxisLabels(Canvas canvas) {
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int x = (int) Math.ceil(xAxis.getAxisMinimum()); x <= xAxis.getAxisMaximum(); x++) {
                canvas.drawText(xAxis.getFormattedLabel(x), toScreenX(x), getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float labelX = content.left - textPaint.getTextSize() / 2;
            canvas.drawText(axisLeft.getFormattedLabel(axisLeft.getAxisMinimum()), labelX, content.bottom, textPaint);
            canvas.drawText(axisLeft.getFormattedLabel(axisLeft.getAxisMaximum()), labelX, content.top + textPaint.getTextSize(), textPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) return;
        Path line = new Path();
        float prevX = 0f;
        float prevY = 0f;
        for (int i = 0; i < entries.size(); i++) {
            float x = toScreenX(entries.get(i).getX());
            float y = toScreenY(entries.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = prevX + (x - prevX) / 2f;
                line.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilled()) {
            drawFill(canvas, set, line, toScreenX(entries.get(0).getX()), prevX);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        linePaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, linePaint);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float x = toScreenX(e.getX());
            float y = toScreenY(e.getY());
            if (set.isDrawCircles()) {
                linePaint.setColor(set.getCircleColor());
                // Draws solid dots only, because isDrawCircleHole is never read. MPAndroidChart
                // leaves a hole in each circle when that flag is on, as it is by default.
                canvas.drawCircle(x, y, set.getCircleRadius() * density, linePaint);
            }
            if (set.isDrawValues()) {
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(set.getValueTextSize() * density);
                String label = set.getValueFormatter() != null ? set.getValueFormatter().getPointLabel(e) : String.valueOf(e.getY());
                canvas.drawText(label, x, y - textPaint.getTextSize() / 2, textPaint);
                textPaint.setTextSize(10f * density);
            }
        }
    }

    private void drawFill(Canvas canvas, ILineDataSet set, Path line, float firstX, float lastX) {
        float fillValue = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum();
        float fillY = toScreenY(fillValue);
        Path fill = new Path(line);
        fill.lineTo(lastX, fillY);
        fill.lineTo(firstX, fillY);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int saveId = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(saveId);
        } else {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(set.getFillColor());
            linePaint.setAlpha(85);
            canvas.drawPath(fill, linePaint);
            linePaint.setAlpha(255);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlightedEntry == null) return;
        float x = toScreenX(highlightedEntry.getX());
        float y = toScreenY(highlightedEntry.getY());
        ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        if (set != null) {
            // Draws only a vertical line, in the data set's line colour. MPAndroidChart by default
            // draws both a vertical and a horizontal highlight line, in a separate highlight
            // colour.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(density);
            linePaint.setPathEffect(set.getHighlightDashPathEffect());
            canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            linePaint.setPathEffect(null);
        }
        if (getMarker() != null) {
            getMarker().refreshContent(highlightedEntry, highlight);
            getMarker().draw(canvas, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || data == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selectNearest(event.getX());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the point nearest to the tapped x; tapping the selected point again clears it. */
    private void selectNearest(float touchX) {
        Entry nearest = null;
        int nearestSet = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                // Nearness here is horizontal pixel distance only, with no limit on distance.
                // MPAndroidChart also weighs the tap's y and ignores taps beyond its maximum
                // highlight distance.
                float distance = Math.abs(toScreenX(e.getX()) - touchX);
                if (distance < best) {
                    best = distance;
                    nearest = e;
                    nearestSet = i;
                }
            }
        }
        OnChartValueSelectedListener listener = getSelectionListener();
        if (nearest == null || nearest == highlightedEntry) {
            highlight = null;
            highlightedEntry = null;
            if (listener != null) listener.onNothingSelected();
        } else {
            highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            highlightedEntry = nearest;
            if (listener != null) listener.onValueSelected(nearest, highlight);
        }
        invalidate();
    }
}
