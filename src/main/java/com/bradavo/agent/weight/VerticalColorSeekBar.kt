/*
 * Fills the view from the bottom up to a height proportional to progress, painted with a two-color
 * vertical gradient. Each touch event sets progress from the finger's height and redraws. Down and
 * move events then report through OnStateChangeListener, and up reports through
 * onStopTrackingTouch.
 */
package com.bradavo.agent.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** 竖直渐变滑块：自下而上 0..100，拖动时回调进度，松手时回调结束 */
class VerticalColorSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0f
    private var listener: OnStateChangeListener? = null

    interface OnStateChangeListener {
        fun OnStateChangeListener(view: View?, progress: Float)
        fun onStopTrackingTouch(view: View?, progress: Float)
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun getProgress() = progress

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch y counts from the top, so height - y is the distance from the bottom. For example,
        // height 200 and y 50 give 150/200*100 = 75. Touches outside the view clamp to 0 or 100.
        setProgress(((height - event.y) / height * 100).coerceIn(0f, 100f))
        when (event.action) {
            // Cancel and other actions still move the bar, because progress is set above, but they
            // notify no listener.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> listener?.OnStateChangeListener(this, progress)
            MotionEvent.ACTION_UP -> listener?.onStopTrackingTouch(this, progress)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // The value is clamped again because setProgress accepts any float. The fill starts at
        // top, so progress 75 on a height of 200 gives top = 200*(1-0.75) = 50.
        val top = height * (1 - progress.coerceIn(0f, 100f) / 100)
        // The gradient runs from the bottom edge to the top, so the full range of colors shows
        // only at progress 100.
        paint.shader = LinearGradient(0f, height.toFloat(), 0f, 0f, Color.rgb(26, 102, 122), Color.rgb(255, 138, 0), Shader.TileMode.CLAMP)
        canvas.drawRect(0f, top, width.toFloat(), height.toFloat(), paint)
    }
}
