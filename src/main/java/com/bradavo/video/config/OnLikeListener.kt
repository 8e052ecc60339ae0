/*
 * Receives each toggle of a DYLikeView, along with the view itself.
 */
package com.bradavo.video.config

import com.bradavo.video.view.DYLikeView

/** 点赞按钮的回调 */
interface OnLikeListener {
    fun liked(like: DYLikeView)
    fun unLiked(like: DYLikeView)
}
