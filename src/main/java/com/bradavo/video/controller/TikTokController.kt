/*
 * Gives the base controller a layout id of 0, leaving all visible controls to the components added
 * to it.
 */
package com.bradavo.video.controller

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/** 抖音式控制器：没有自己的界面，组件由每页的 TikTokView 提供 */
class TikTokController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId(): Int = 0
}
