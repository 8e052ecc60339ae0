/*
 * Loads banner images with Glide. The class is open so that subclasses can swap the image view and
 * keep this loading.
 */
package com.bradavo.config.config

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zk.banner.loader.ImageLoader

/** 轮播图用 Glide 加载图片 */
open class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
