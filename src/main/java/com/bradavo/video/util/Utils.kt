package com.bradavo.video.util

import android.view.View
import android.view.ViewGroup

/**
 * A null view, or one whose parent is not a ViewGroup, is left as it is.
 */
object Utils {
    /** 把 view 从它的父布局中移除 */
    fun removeViewFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
