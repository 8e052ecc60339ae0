/*
 * Handles a click by showing a confirmation dialog warning that changing the agent clears all of
 * the device's data; pressing its button pops up the activity's dSelectorPopup, anchored on
 * layout1_view3.
 */
package com.bradavo.agent.view.act

import android.widget.LinearLayout

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.bradavo.agent.R
import com.bradavo.config.config.DialogView

import io.reactivex.functions.Consumer

internal class ChangeAgentClickConsumer(private val activity: DeviceDetailsActivity) : Consumer<Any> {
    override fun accept(o: Any) {

        DialogView.btnSelectDialog(
            "是否更换代理，更换代理后设备所有数据将被清空",
            OnDialogButtonClickListener { baseDialog, v ->
                activity.dSelectorPopup.popOutShadow(activity.findViewById<LinearLayout>(R.id.layout1_view3))

                false
            },
            null,
            true
        )

    }
}
