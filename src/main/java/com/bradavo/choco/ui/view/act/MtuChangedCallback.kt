/*
 * Fastble callback for an MTU change request that only prints the result to standard output,
 * including the new MTU on success.
 */
package com.bradavo.choco.ui.view.act

import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.exception.BleException

class MtuChangedCallback : BleMtuChangedCallback() {
    override fun onSetMTUFailure(exception: BleException) {
        println("设置MTU失败")
    }

    override fun onMtuChanged(mtu: Int) {
        println("设置MTU成功" + mtu)
    }
}
