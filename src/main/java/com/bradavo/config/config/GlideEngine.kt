/*
 * Serves EasyPhotos' ImageEngine with one shared instance that loads each photo Uri through Glide,
 * tied to the given context.
 */
package com.bradavo.config.config

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/** EasyPhotos 相册用 Glide 加载图片 */
class GlideEngine private constructor() : ImageEngine {
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    companion object {
        private val instance = GlideEngine()

        @JvmStatic
        fun getInstance() = instance
    }
}
