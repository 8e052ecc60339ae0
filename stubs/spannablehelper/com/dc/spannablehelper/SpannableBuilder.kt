/*
 * Stand-in for the rest of SpannableHelper (com.dc.spannablehelper), written from this app's callers:
 * sizes (sp), colours, icons and clicks applied to each place of each part, then set on the TextView.
 */
package com.dc.spannablehelper

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dc.spannablehelper.changer.ImageChanger

class SpannableBuilder(private val textView: TextView, private val content: String) {
    private val items = ArrayList<ChangeItem>()
    private var listener: TextClickListener? = null

    fun addChangeItem(item: ChangeItem) = apply { items.add(item) }

    fun setTextClickListener(listener: TextClickListener) = apply { this.listener = listener }

    fun build(): SpannableString {
        val text = SpannableString(content)
        for (item in items) {
            item.partStrList.forEachIndexed { i, part ->
                val value = item.valueList.getOrElse(i) { item.valueList.lastOrNull() ?: 0 }
                var start = content.indexOf(part)
                while (part.isNotEmpty() && start >= 0) {
                    val end = start + part.length
                    span(item, value)?.let { text.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                    if (item.click) text.setSpan(click(part), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start = if (item.changeAllPlace) content.indexOf(part, end) else -1
                }
            }
        }
        textView.text = text
        if (items.any { it.click }) textView.setOnTouchListener(TextClickMovementMethod.instance)
        return text
    }

    private fun span(item: ChangeItem, value: Int): Any? = when (item.changeType) {
        ChangeItem.Type.SIZE -> AbsoluteSizeSpan(value, true)
        ChangeItem.Type.COLOR -> ForegroundColorSpan(value)
        ChangeItem.Type.ICON -> ContextCompat.getDrawable(textView.context, value)?.let { icon ->
            val image = item as? ImageChanger
            icon.setBounds(0, 0, image?.iconWidth ?: icon.intrinsicWidth, image?.iconHeight ?: icon.intrinsicHeight)
            ImageSpan(icon, ImageSpan.ALIGN_BASELINE)
        }
        ChangeItem.Type.NONE -> null
    }

    private fun click(part: String) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            listener?.onTextClick(part)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
