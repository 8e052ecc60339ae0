/* Stand-in for FastBle (com.clj.fastble), which needs real Bluetooth devices, written from this app's callers: a device by its MAC address and name, as handed to the connect callbacks. */
package com.clj.fastble.data;

public class BleDevice {
    private final String mac;
    private final String name;

    public BleDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BleDevice(" + mac + ", " + name + ")";
    }
}
