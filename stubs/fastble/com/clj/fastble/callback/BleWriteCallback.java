/* Stand-in for FastBle (com.clj.fastble), which needs real Bluetooth devices, written from this app's callers: what BleManager.write reports, on the main thread. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
