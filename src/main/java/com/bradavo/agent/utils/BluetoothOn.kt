/*
 * Runs start once Bluetooth is on. A null default adapter, meaning the device has no Bluetooth,
 * counts as off, so the receiver is registered but may never fire.
 */
package com.bradavo.agent.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** 蓝牙已开启则立即执行；否则（开启是异步的）等其开启后执行，返回的接收器在页面销毁时注销 */
fun Activity.whenBluetoothOn(start: () -> Unit): BroadcastReceiver? {
    if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) {
        start()
        return null
    }
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver stays registered after it fires, so start runs again on every later
            // switch to STATE_ON until the caller unregisters it.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) start()
        }
    }
    registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    return receiver
}
