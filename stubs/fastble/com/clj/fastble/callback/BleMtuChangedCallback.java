/* Stand-in for FastBle (com.clj.fastble), which needs real Bluetooth devices, written from this app's callers: what BleManager.setMtu reports, on the main thread. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
