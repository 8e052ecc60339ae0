/*
 * Animates a text view's number from 0 to a target over 1000 ms and formats the value on each
 * frame.
 */
package com.bradavo.agent.weight

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** 数字从 0 滚动到目标值 */
class CountNumberView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var format = "%1$01.0f"

    fun showNumberWithAnimation(number: Float, format: String) {
        this.format = format
        // ObjectAnimator finds setNumber through the "number" property name, so renaming that
        // method stops the count.
        val animator = ObjectAnimator.ofFloat(this, "number", 0f, number)
        animator.duration = 1000
        animator.start()
    }

    fun setNumber(number: Float) {
        text = String.format(format, number)
    }
}
