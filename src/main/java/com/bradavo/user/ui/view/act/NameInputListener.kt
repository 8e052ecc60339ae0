/*
 * Handles the name dialog's confirm button: it shows the typed text in the activity's name label
 * and, if the text is non-empty, stores it as the pending nickname and marks changes unsaved.
 */
package com.bradavo.user.ui.view.act

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.bradavo.user.R

internal class NameInputListener(private val outer: NameClickConsumer) : OnInputDialogButtonClickListener {
    override fun onClick(dialog: BaseDialog, v: View?, inputStr: String): Boolean {
        // Empty input only shows the placeholder, and name_new and unsaved keep their earlier
        // values.
        if (inputStr == "") {
            outer.activity.findViewById<TextView>(R.id.name).text = "未填写"
        } else {
            outer.activity.findViewById<TextView>(R.id.name).text = inputStr
            outer.activity.name_new=inputStr
            outer.activity.findViewById<ImageView>(R.id.top_sets).visibility = View.VISIBLE
            outer.activity.unsaved = true
        }
        return false
    }

}
