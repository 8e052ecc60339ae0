/*
 * Reacts to each emitted event, whatever its value, by showing a dialog asking whether to add a
 * device; confirming calls activity.start(1).
 */
package com.bradavo.agent.view.act

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.bradavo.config.config.DialogView

import io.reactivex.functions.Consumer

class AddDeviceClickConsumer(val activity:EquipmentActivity): Consumer<Any> {
    override fun accept(t: Any) {
        DialogView.btnSelectDialog("是否新增设备", OnDialogButtonClickListener { _, _ ->
            activity.start(1)
            false
        }, null, true)
    }

}
