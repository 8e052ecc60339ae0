/*
 * A single shared instance; returning false lets the touched view still handle the event itself
 * after its parent has been told not to take it over.
 */
package com.bradavo.agent.view.act

import android.view.MotionEvent
import android.view.View

// 不让父布局拦截该view的Touch事件
internal object DisallowInterceptTouchListener : View.OnTouchListener{
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)

        return false
    }
}
