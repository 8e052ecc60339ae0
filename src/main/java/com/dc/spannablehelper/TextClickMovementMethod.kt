/*
 * Turns touches on a TextView into ClickableSpan clicks and long presses, acting as a touch
 * listener. On ACTION_DOWN over a span it schedules a LongClickRunnable after the system
 * long-press timeout. On ACTION_UP it cancels that and clicks the first span at the touch offset,
 * but only if the long press has not already run. One shared instance serves many views, so the
 * runnable is rebuilt whenever a different view is touched. Touches outside any span return false,
 * leaving the event to the view.
 */
package com.dc.spannablehelper

import android.text.Selection
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import kotlin.LazyThreadSafetyMode

class TextClickMovementMethod : View.OnTouchListener {
    private lateinit var longClickRunnable: LongClickRunnable
    companion object {
        /**
         * The instance is created without synchronization, so first access should come from one
         * thread.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.NONE) {
            TextClickMovementMethod()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        //单例被多个View共用，长按需作用于当前触摸的View
        if (!::longClickRunnable.isInitialized || longClickRunnable.v !== v) {
            longClickRunnable = LongClickRunnable(v)
        }
        val textView = v as TextView
        val action = event.action
        if (action == MotionEvent.ACTION_CANCEL) v.removeCallbacks(longClickRunnable)
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates are moved into layout space by removing padding and adding scroll;
            // for example, a touch at x=50 with 16 left padding and scrollX 0 gives 34.
            val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
            val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
            val layout = textView.layout
            // The view must already be laid out, since layout is null before that and the non-null
            // assertion would throw.
            val off = layout!!.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val result = Spannable.Factory.getInstance().newSpannable(textView.text)
            val links = result.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        longClickRunnable.fired = false
                        v.postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                    MotionEvent.ACTION_UP -> {
                        v.removeCallbacks(longClickRunnable)
                        // A true fired flag means the long press already ran, so the tap is not
                        // also delivered as a click.
                        if (!longClickRunnable.fired) links[0].onClick(textView)
                    }
                    else -> {
                        v.removeCallbacks(longClickRunnable)
                        Selection.setSelection(result, result.getSpanStart(links[0]), result.getSpanEnd(links[0]))
                    }
                }
                return true
            } else {
                v.removeCallbacks(longClickRunnable)
                Selection.removeSelection(result)
            }
        }
        return false
    }

    private class LongClickRunnable(val v: View) : Runnable {
        var fired = false
        override fun run() {
            fired = true
            // If the view does not consume the long click, ancestors are tried one by one until a
            // View handles it; parents that are not Views are skipped.
            if (!v.performLongClick()) {
                //向上查找父View，尝试触发其长按事件
                var parent = v.parent
                while (parent != null) {
                    var handled = false
                    if (parent is View) {
                        handled = parent.performLongClick()
                    }
                    if (handled) {
                        break
                    }
                    parent = parent.parent
                }
            }
        }
    }
}
