/*
 * Keeps the inherited Glide loading but makes the banner create PinchImageView instances, so
 * banner images can be zoomed.
 */
package com.bradavo.config.config

import android.content.Context
import android.widget.ImageView
import com.bradavo.config.view.PinchImageView

/** 轮播图中可双指缩放的图片 */
class GlidePinchImageViewLoader : GlideImageLoader() {
    override fun createImageView(context: Context): ImageView = PinchImageView(context)
}
