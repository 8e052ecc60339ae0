/*
 * Colors the given substring inside a TextView's current text with a fixed color and attaches a
 * click listener that ignores clicks.
 */
package com.bradavo.config.config

import android.graphics.Color
import android.widget.TextView
import com.dc.spannablehelper.ChangeItem
import com.dc.spannablehelper.SpannableHelper
import com.dc.spannablehelper.TextClickListener

class Spannable {
    companion object{
        fun with(textView : TextView, txt : String){
            // Reads the text already on the view, so set the text before calling.
            SpannableHelper.with(textView,textView.text.toString())
                    .addChangeItem(ChangeItem(txt, ChangeItem.Type.COLOR, Color.parseColor("#1A667A"), true))
                    .setTextClickListener(object : TextClickListener{
                        override fun onTextClick(clickContent: String) {
                        }
                    })
                    .build()
        }

    }
}
