/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: draws a rounded line under the selected title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Every mode other than MODE_EXACTLY spans the title bounds it is given, while the library also
 * has MODE_WRAP_CONTENT (1), which spans only the title's content.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the selected title (the default). */
    private static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth wide, centred under the selected title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;
    private int titleLeft;
    private int titleRight;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    @Override
    public void onSelectedTitleBounds(int left, int right) {
        titleLeft = left;
        titleRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleRight <= titleLeft) {
            return;
        }
        float width = mode == MODE_EXACTLY ? lineWidth : titleRight - titleLeft;
        float centerX = (titleLeft + titleRight) / 2f;
        float bottom = getHeight() - yOffset;
        lineRect.set(centerX - width / 2f, bottom - lineHeight, centerX + width / 2f, bottom);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any value is accepted here, whereas MagicIndicator throws IllegalArgumentException for a
     * mode other than its three.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    /** Stored only: the stand-in does not animate. */
    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    /**
     * Null is stored as given, here and in setEndInterpolator, while the library puts a
     * LinearInterpolator in its place.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    /** Stored only: the stand-in does not animate. */
    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** The line is drawn in the first colour given; with no animation the others are not used. */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }
}
