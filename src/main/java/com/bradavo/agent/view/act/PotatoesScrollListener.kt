/*
 * Hides the floating upload button while the list is dragged and shows it again when scrolling
 * stops. The activity's isShowFloatImage flag makes each animation run only on a real change.
 */
package com.bradavo.agent.view.act

import androidx.recyclerview.widget.RecyclerView

/** 素材列表滚动时收起悬浮的上传按钮，停下时显示 */
class PotatoesScrollListener(val activity: PotatoesActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.isShowFloatImage) {
            activity.hideFloatImage(activity.moveDistance)
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.isShowFloatImage) {
            // Only DRAGGING and IDLE are handled. SETTLING after a fling changes nothing, so the
            // button stays hidden until the list fully stops.
            activity.showFloatImage(activity.moveDistance)
        }
    }
}
