/* Stand-in for FastBle (com.clj.fastble), which needs real Bluetooth devices, written from this app's callers: the failure handed to the *Failure/onConnectFail callbacks, with a description. */
package com.clj.fastble.exception;

public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
