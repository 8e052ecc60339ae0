/*
 * Slows smoothScrollToPosition by giving it a LinearSmoothScroller with a custom time per pixel.
 */
package com.bradavo.user.config

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** 平滑滚动较慢的 LinearLayoutManager */
class ScrollSpeedLinearLayoutManger(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The value is milliseconds per pixel. At density 3 it is 0.1, so scrolling 1000
                // pixels takes about 100 ms.
                return 0.3f / displayMetrics.density
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
