/*
 * Debounces clicks with one shared timestamp.
 */
package com.bradavo.config.utils

object Util {
    private const val MIN_DELAY_TIME = 500
    private var lastClickTime = 0L

    /** 防连点：距上次点击超过 500 毫秒时返回 true（本次点击有效） */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val allowed = now - lastClickTime >= MIN_DELAY_TIME
        // Rejected clicks also reset the time, so taps every 400 ms all fail after the first.
        lastClickTime = now
        return allowed
    }
}
