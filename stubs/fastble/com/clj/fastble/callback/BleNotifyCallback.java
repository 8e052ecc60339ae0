/* Stand-in for FastBle (com.clj.fastble), which needs real Bluetooth devices, written from this app's callers: what BleManager.notify reports, and the data the device sends afterwards, on the main thread. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
