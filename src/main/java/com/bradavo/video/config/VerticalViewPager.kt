/*
 * Turns ViewPager sideways. The page transformer cancels the built-in horizontal offset and slides
 * pages vertically, while touch coordinates are swapped and scaled before the base class sees
 * them, so vertical drags turn pages.
 */
package com.bradavo.video.config

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/** 上下翻页的 ViewPager：页面纵向排列，触摸的横纵坐标互换 */
class VerticalViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page: View, position: Float ->
            page.translationX = page.width * -position
            page.translationY = if (position in -1f..1f) position * page.height else 0f
        }
    }

    private fun swap(event: MotionEvent): MotionEvent {
        event.setLocation(event.y / height * width, event.x / width * height)
        return event
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swap(ev))
        // The event is changed in place, and swapping twice restores it, so children still get the
        // original coordinates.
        swap(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swap(ev))
}
