/*
 * Scrolls the chat list to its newest message whenever the observed view's bottom edge moves up,
 * for example when the view is made shorter.
 */
package com.bradavo.chat.ui.view.act

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bradavo.chat.R

/**
 *
 * @property activity ChatActivity 布局底部上移时滚动到最后一条消息
 */
class ScrollToLastListener(private val activity: ChatActivity): View.OnLayoutChangeListener{
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // A smaller bottom than before means the view lost height from below, and growing or
        // unchanged layouts are ignored.
        if (bottom < oldBottom) {
            activity.findViewById<RecyclerView>(R.id.mRvChat).post {
                // With no items, itemCount - 1 would be -1, so scrolling is skipped.
                if (activity.mAdapter!!.itemCount > 0) {
                    activity.findViewById<RecyclerView>(R.id.mRvChat).smoothScrollToPosition(activity.mAdapter!!.itemCount - 1)
                }
            }
        }
    }
}
