/*
 * Lays the cover and play icon from layout_tiktok_controller over each video page and follows the
 * player as a control component. Once attach stores the wrapper, a tap toggles playback, and
 * before that, taps do nothing. Idle shows the cover, playing hides the cover and the icon, and
 * paused shows the icon. Other states leave the views as they are, and the visibility, player,
 * progress and lock callbacks are empty.
 */
package com.bradavo.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.bradavo.video.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.BaseVideoView

/** 每页视频上的封面与暂停图标：播放时隐藏封面，点击切换播放/暂停 */
class TikTokView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IControlComponent {
    private var wrapper: ControlWrapper? = null

    init {
        View.inflate(context, R.layout.layout_tiktok_controller, this)
        setOnClickListener { wrapper?.togglePlay() }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        wrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // iv_thumb is the image into which TiktokAdapter's ViewHolder loads the cover, so playing
        // hides that cover.
        val thumb = findViewById<ImageView>(R.id.iv_thumb)
        val play = findViewById<ImageView>(R.id.play_btn)
        when (playState) {
            BaseVideoView.STATE_IDLE -> {
                thumb.visibility = View.VISIBLE
                play.visibility = View.GONE
            }
            BaseVideoView.STATE_PLAYING -> {
                thumb.visibility = View.GONE
                play.visibility = View.GONE
            }
            BaseVideoView.STATE_PAUSED -> play.visibility = View.VISIBLE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
