/*
 * Zooms a pinched image by scaling its image matrix around the focus point and keeps the total
 * zoom in scale.
 */
package com.bradavo.config.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** 可双指缩放（1–4 倍）的图片 */
class PinchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var scale = 1f
    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Zoom is clamped to 1–4, and step moves the matrix from the old zoom to the new one:
            // at 3.5 with a factor of 1.5, next is 4 and step is about 1.14.
            val next = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            val step = next / scale
            scale = next
            scaleType = ScaleType.MATRIX
            imageMatrix = Matrix(imageMatrix).apply { postScale(step, step, detector.focusX, detector.focusY) }
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // A pinch in progress claims the touch; otherwise the ImageView handles it.
        return detector.isInProgress || super.onTouchEvent(event)
    }
}
