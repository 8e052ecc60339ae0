/*
 * Permission callback that starts BLE scanning on the activity held by the scan callback.
 */
package com.bradavo.choco.ui.view.act

import com.hjq.permissions.OnPermissionCallback

class PermissionGrantedCallback(private val scanCallback: ReturnScanCallback) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
        // If only some of the permissions were granted, `all` is false and nothing happens.
        if (all) {
            scanCallback.activity.startScans()
        }
    }

}
