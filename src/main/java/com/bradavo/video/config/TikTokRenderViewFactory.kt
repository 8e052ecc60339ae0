/*
 * Gives the video player a TextureRenderView scaled with center crop, so the picture fills the
 * view and the overflow is trimmed; create() only calls the constructor.
 */
package com.bradavo.video.config

import android.content.Context
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderView

/** 居中裁剪铺满的视频画面 */
class TikTokRenderViewFactory : RenderViewFactory() {
    override fun createRenderView(context: Context): IRenderView {
        val view = TextureRenderView(context)
        view.setScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        return view
    }

    companion object {
        fun create() = TikTokRenderViewFactory()
    }
}
