/* Stand-in for the rest of SpannableHelper (com.dc.spannablehelper), written from this app's callers. */
package com.dc.spannablehelper

import android.widget.TextView

object SpannableHelper {
    fun with(textView: TextView, content: String) = SpannableBuilder(textView, content)
}
