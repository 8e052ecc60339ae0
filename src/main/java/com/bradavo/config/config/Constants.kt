/*
 * Gathers Activity and Context helpers: four status-bar presets, a top-padding helper,
 * seconds-based time formatting, clipboard copy and hex output. The presets differ only in the
 * color, light-bar and immersive arguments they pass to statusBar. The top-level extension
 * forwards the white-icon preset.
 */
package com.bradavo.config.config

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Constants {

    /** 纯色状态栏，深色图标 */
    fun setStatusBarColorBlank(activity: Activity, @ColorRes colorRes: Int) {
        statusBar(activity, ContextCompat.getColor(activity, colorRes), lightBar = true, immersive = false)
    }

    /** 纯色状态栏，浅色图标 */
    fun setStatusBarColorWhite(activity: Activity, @ColorRes colorRes: Int) {
        statusBar(activity, ContextCompat.getColor(activity, colorRes), lightBar = false, immersive = false)
    }

    /** 透明沉浸状态栏，深色图标 */
    fun setStatusBarBlank(activity: Activity) {
        statusBar(activity, Color.TRANSPARENT, lightBar = true, immersive = true)
    }

    /** 透明沉浸状态栏，浅色图标 */
    fun setStatusBarWhite(activity: Activity) {
        statusBar(activity, Color.TRANSPARENT, lightBar = false, immersive = true)
    }

    private fun statusBar(activity: Activity, color: Int, lightBar: Boolean, immersive: Boolean) {
        val window = activity.window
        window.statusBarColor = color
        // Flags are assigned, not OR-ed in, so any system UI flags set earlier are cleared.
        // setStatusBarBlank ends with LIGHT_STATUS_BAR, LAYOUT_FULLSCREEN and LAYOUT_STABLE, while
        // setStatusBarColorWhite ends with none.
        var flags = if (lightBar) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        if (immersive) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = flags
    }

    /** 给沉浸状态栏下的标题栏加上状态栏高度的上边距 */
    fun getStatusBarHeight(context: Context, view: View): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        // The height is added to the current top padding, so a second call on the same view pads
        // it twice. Without the system dimen, nothing changes.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        return height
    }

    /** 秒级时间戳 → yyyy-MM-dd HH:mm:ss */
    fun formatData(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(time * 1000))

    /** 今天偏移 offset 天的日期 MM-dd */
    fun calendar(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, offset)
        return SimpleDateFormat("MM-dd", Locale.CHINA).format(calendar.time)
    }

    fun putTextIntoClip(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("choco", text))
    }

    /** 从 offset 起的字节转为十六进制文本 */
    fun encodeHex(data: ByteArray, offset: Int): String =
        data.drop(offset).joinToString("") { String.format("%02x", it) }
}

fun Activity.setStatusBarColorWhite(@ColorRes colorRes: Int) = Constants.setStatusBarColorWhite(this, colorRes)
