/*
 * Converts dp to pixels by display density; 10dp at density 2 returns 20.5.
 */
package com.bradavo.config.extensions

import android.content.Context

/**
 * dp2px
 */
fun Context.dp2px(dpValue: Float): Float {
    val scale = this.resources.displayMetrics.density
    return dpValue * scale + 0.5f
}
