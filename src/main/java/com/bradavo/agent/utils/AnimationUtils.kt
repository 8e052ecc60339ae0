/*
 * Fades a view in or out with an AlphaAnimation and ties its visibility to the direction of the
 * fade.
 */
package com.bradavo.agent.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/** 淡入显示、淡出隐藏 */
object AnimationUtils {
    enum class AnimationState { STATE_SHOW, STATE_HIDDEN }

    fun showAndHiddenAnimation(view: View, state: AnimationState, duration: Long) {
        val show = state == AnimationState.STATE_SHOW
        val animation = AlphaAnimation(if (show) 0f else 1f, if (show) 1f else 0f)
        animation.duration = duration
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (!show) view.visibility = View.GONE
            }
        })
        // A view being shown is made VISIBLE before the fade starts, while a hidden one turns GONE
        // only in onAnimationEnd, so both fades stay on screen for their full duration.
        if (show) view.visibility = View.VISIBLE
        view.startAnimation(animation)
    }
}
