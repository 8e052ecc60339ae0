/*
 * Supplies banner video slides: createView makes a VideoView, and displayView plays the path as a
 * URL.
 */
package com.bradavo.config.config

import android.content.Context
import android.view.View
import com.zk.banner.loader.VideoLoader
import xyz.doikki.videoplayer.player.VideoView

/** 轮播图中的视频，循环播放 */
class IjkVideoLoader : VideoLoader() {
    override fun createView(context: Context): View = VideoView(context)

    override fun displayView(context: Context, path: Any, view: View) {
        // Because of the cast, displayView accepts only views made by createView.
        val video = view as VideoView
        video.setUrl(path.toString())
        video.setLooping(true)
        video.start()
    }
}
