/*
 * After a QR scan, stores the code's mac query parameter on the activity, turns Bluetooth on if it
 * is off, and requests the activity's needed permissions. BLE scanning starts through
 * PermissionGrantedCallback only when all of them are granted.
 */
package com.bradavo.choco.ui.view.act

import android.bluetooth.BluetoothAdapter
import android.net.Uri

import cn.bertsir.zbar.Qr.ScanResult
import cn.bertsir.zbar.QrManager

import com.hjq.permissions.XXPermissions

class ReturnScanCallback(val activity: OutputingActivity) : QrManager.OnScanResultCallback {
    override fun onScanSuccess(result: ScanResult?) {
        //这里可以通过URI method来识别不同种类的码
        result?.let {
            val uri: Uri = Uri.parse(it.content)
            // A code without a mac parameter sets mac to empty. A null result leaves mac
            // unchanged, and the steps below still run.
            activity.mac = uri.getQueryParameter("mac") ?: ""
        }

        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // On a device with no Bluetooth adapter this step is skipped.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled) {
            mBluetoothAdapter.enable()
        }

        XXPermissions.with(activity)
            .permission(activity.needPermission)
            .request(PermissionGrantedCallback(this))
    }

}
