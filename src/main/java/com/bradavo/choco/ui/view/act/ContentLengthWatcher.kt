/*
 * Caps the multi-line text box at 40 characters and mirrors the current length into the list_nums
 * counter. Only afterTextChanged does work.
 */
package com.bradavo.choco.ui.view.act

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.bradavo.choco.R

class ContentLengthWatcher constructor(val activity: DominationActivity) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {


    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun afterTextChanged(editable: Editable) {

        // The selection is read before the cursor is moved to the end on the next lines, so the
        // deletion below targets where the user actually typed.
        val selectionStart: Int = activity.findViewById<EditText>(R.id.editTextTextMultiLine).selectionStart
        val selectionEnd: Int = activity.findViewById<EditText>(R.id.editTextTextMultiLine).selectionEnd
        activity.findViewById<EditText>(R.id.editTextTextMultiLine).setSelection(editable.length)

        if (editable.length > 40) {
            Toast.makeText(activity.context, "不能超过40个字符", Toast.LENGTH_SHORT).show()
            // Typing a 41st character with the cursor at 41 removes the range 40 to 41, so only
            // the new character is dropped. Editing the Editable here fires afterTextChanged
            // again, and at 40 characters that pass updates the counter.
            editable.delete(selectionStart - 1, selectionEnd)
            activity.findViewById<EditText>(R.id.editTextTextMultiLine).setTextKeepState(editable)
        } else {

            activity.findViewById<TextView>(R.id.list_nums).post(object : Runnable {
                override fun run() {
                    activity.findViewById<TextView>(R.id.list_nums).text =
                        editable.length.toString()
                }

            })
        }

    }

}
