package com.bradavo.choco.ui.view.act

import com.hjq.permissions.OnPermissionCallback

class PermissionGrantedCallback(private val scanCallback: OutputingActivityStartClosure) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
        if (all) {
            scanCallback.activity.startScans()
        }
    }

}
