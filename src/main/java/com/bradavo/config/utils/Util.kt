package com.bradavo.config.utils

object Util {
    private var lastClick = 0L

    /** 500 毫秒内的再次点击为快速点击 */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClick < 500
        if (!fast) lastClick = now
        return fast
    }
}
