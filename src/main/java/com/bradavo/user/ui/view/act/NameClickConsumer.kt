/*
 * Opens a text-input dialog for the user's name whenever a click event arrives.
 */
package com.bradavo.user.ui.view.act

import android.widget.TextView
import com.bradavo.config.config.DialogView
import com.bradavo.user.R
import io.reactivex.functions.Consumer

class NameClickConsumer(val activity: UserActivity) :Consumer<Any> {
    override fun accept(t: Any?) {


        // When the name view still shows the fixed placeholder literal, the dialog starts empty
        // instead of prefilled.
        DialogView.btnInputDialog("提示",if (activity.findViewById<TextView>(R.id.name).text.toString()=="未填写") "" else activity.findViewById<TextView>(R.id.name).text.toString(),
            NameInputListener(this)
        )


    }

}
