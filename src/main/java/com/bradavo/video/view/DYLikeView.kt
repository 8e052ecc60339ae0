/*
 * Draws a heart from two cubic curves scaled to the view, red while liked and white otherwise. A
 * click flips the flag, repaints the view and then calls the listener; setLiked changes the state
 * without calling it.
 */
package com.bradavo.video.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bradavo.video.config.OnLikeListener

/** 点赞的心形按钮：点一下切换，已赞为红色 */
class DYLikeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val heart = Path()
    private var liked = false
    private var listener: OnLikeListener? = null

    init {
        setOnClickListener {
            setLiked(!liked)
            if (liked) listener?.liked(this) else listener?.unLiked(this)
        }
    }

    fun setLiked(liked: Boolean) {
        this.liked = liked
        invalidate()
    }

    fun isLiked() = liked

    fun setOnLikeListener(listener: OnLikeListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        heart.reset()
        heart.moveTo(w / 2, h * 0.85f)
        // The curves run from the bottom tip (w/2, 0.85h) to the top dip (w/2, 0.25h); control
        // points past the edges, such as x −20 in a 100-px view, round the lobes.
        heart.cubicTo(-w * 0.2f, h * 0.35f, w * 0.3f, -h * 0.1f, w / 2, h * 0.25f)
        heart.cubicTo(w * 0.7f, -h * 0.1f, w * 1.2f, h * 0.35f, w / 2, h * 0.85f)
        paint.color = if (liked) Color.RED else Color.WHITE
        canvas.drawPath(heart, paint)
    }
}
