/*
 * Handles a click by opening a "device name" input dialog prefilled with the current device_name
 * text; when the dialog returns, the entered text replaces that label's text.
 */
package com.bradavo.agent.view.act

import android.widget.TextView

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
import com.bradavo.agent.R
import com.bradavo.config.config.DialogView

import io.reactivex.functions.Consumer

internal class DeviceNameClickConsumer(private val activity: DeviceDetailsActivity) : Consumer<Any> {
    override fun accept(o: Any) {

        val listener = OnInputDialogButtonClickListener { baseDialog, v, inputText ->
            if (inputText != "") {
                if (activity.findViewById<TextView>(R.id.device_name).text != inputText){

                    activity.findViewById<TextView>(R.id.device_name).text = inputText
                }
            }

            false
        }

        DialogView.btnInputDialog(
            "设备名称",
            activity.findViewById<TextView>(R.id.device_name).text.toString(),
            listener)
    }
}
