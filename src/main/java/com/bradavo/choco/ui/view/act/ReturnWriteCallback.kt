/*
 * BLE write callback that only prints whether a write succeeded or failed, with the exception on
 * failure. The progress counts and the written bytes are not used.
 */
package com.bradavo.choco.ui.view.act

import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException

class ReturnWriteCallback : BleWriteCallback() {
    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
        println("发送成功")
    }

    override fun onWriteFailure(exception: BleException) {
        println("发送失败" + exception)
    }
}
