/* Stand-in for FastBle (com.clj.fastble), which needs real Bluetooth devices, written from this app's callers: the BLE client, talking to devices that tests put "in range" instead of to radios.
 *
 * Test hook:
 *   BleManager.putDevice(String mac, String name, BleManager.Responder responder)  - makes a device connectable;
 *   BleManager.removeDevice(String mac)                                            - takes it out of range again
 *                                                                                    (a live connection reports onDisConnected(false, ...)).
 *   Responder.answer(byte[] written) gets every byte[] the app writes to that device and returns the
 *   bytes the device notifies back (delivered to the device's BleNotifyCallback.onCharacteristicChanged),
 *   or null for no notification.
 * MACs match case-insensitively and must be real Bluetooth addresses ("AA:BB:CC:DD:EE:FF"), since a
 * BluetoothGatt is obtained from the platform for them.
 *
 * Behaviour: every callback is posted, in call order, to a main-looper Handler (under Robolectric, idle the
 * main looper to get them). connect -> onStartConnect, then onConnectSuccess(device, gatt, 0) for a device in
 * range, else onConnectFail(device, "device not found"). setMtu -> onMtuChanged(min(mtu, 512)). notify ->
 * onNotifySuccess (one notify callback per device, the last one wins). write -> onWriteSuccess(1, 1, data),
 * then the Responder's answer, if any, as a notification. setMtu/notify/write on a device that is not
 * connected -> their failure callback. disconnect -> onDisConnected(true, device, gatt, 0). destroy()
 * drops every connection without callbacks (the screens calling it are going away).
 * init(Application) must be called first: its context opens the BluetoothGatt.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BleManager {

    /** A device in range: answers what the app writes to it (null = no notification). */
    public interface Responder {
        byte[] answer(byte[] written);
    }

    private static final int MAX_MTU = 512;
    private static final BleManager INSTANCE = new BleManager();

    private static final class InRange {
        final BleDevice device;
        final Responder responder;

        InRange(BleDevice device, Responder responder) {
            this.device = device;
            this.responder = responder;
        }
    }

    private static final class Connection {
        final InRange target;
        final BluetoothGatt gatt;
        final BleGattCallback gattCallback;
        BleNotifyCallback notifyCallback;

        Connection(InRange target, BluetoothGatt gatt, BleGattCallback gattCallback) {
            this.target = target;
            this.gatt = gatt;
            this.gattCallback = gattCallback;
        }
    }

    private static final Map<String, InRange> inRange = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();
    private Handler handler;
    private Context context;

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public static void putDevice(String mac, String name, Responder responder) {
        synchronized (inRange) {
            inRange.put(key(mac), new InRange(new BleDevice(mac, name), responder));
        }
    }

    public static void removeDevice(String mac) {
        synchronized (inRange) {
            inRange.remove(key(mac));
        }
        INSTANCE.drop(key(mac), false);
    }

    public void init(Application application) {
        context = application;
    }

    public void connect(final String mac, final BleGattCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
                InRange target;
                synchronized (inRange) {
                    target = inRange.get(key(mac));
                }
                if (target == null) {
                    callback.onConnectFail(new BleDevice(mac, null), new BleException("device not found: " + mac));
                    return;
                }
                BluetoothGatt gatt;
                try {
                    gatt = openGatt(mac);
                } catch (RuntimeException e) {
                    callback.onConnectFail(target.device, new BleException("cannot open GATT for " + mac + ": " + e));
                    return;
                }
                Connection old;
                synchronized (connections) {
                    old = connections.put(key(mac), new Connection(target, gatt, callback));
                }
                if (old != null) {
                    old.gatt.close();
                }
                callback.onConnectSuccess(target.device, gatt, 0);
            }
        });
    }

    public void setMtu(final BleDevice bleDevice, final int mtu, final BleMtuChangedCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connection(bleDevice) == null) {
                    callback.onSetMTUFailure(notConnected(bleDevice));
                } else {
                    callback.onMtuChanged(Math.min(mtu, MAX_MTU));
                }
            }
        });
    }

    public void notify(final BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Connection c = connection(bleDevice);
                if (c == null) {
                    callback.onNotifyFailure(notConnected(bleDevice));
                    return;
                }
                c.notifyCallback = callback;
                callback.onNotifySuccess();
            }
        });
    }

    public void write(final BleDevice bleDevice, String uuidService, String uuidWrite, final byte[] data,
                      boolean split, final BleWriteCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Connection c = connection(bleDevice);
                if (c == null) {
                    callback.onWriteFailure(notConnected(bleDevice));
                    return;
                }
                callback.onWriteSuccess(1, 1, data);
                byte[] answer = c.target.responder == null ? null : c.target.responder.answer(data);
                if (answer != null && c.notifyCallback != null) {
                    c.notifyCallback.onCharacteristicChanged(answer);
                }
            }
        });
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            drop(key(bleDevice.getMac()), true);
        }
    }

    public void destroy() {
        List<Connection> all;
        synchronized (connections) {
            all = new ArrayList<>(connections.values());
            connections.clear();
        }
        for (Connection c : all) {
            c.gatt.close();
        }
    }

    private void drop(String key, final boolean active) {
        final Connection c;
        synchronized (connections) {
            c = connections.remove(key);
        }
        if (c == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                c.gattCallback.onDisConnected(active, c.target.device, c.gatt, 0);
                c.gatt.close();
            }
        });
    }

    private BluetoothGatt openGatt(String mac) {
        if (context == null) {
            throw new IllegalStateException("BleManager.getInstance().init(application) was not called");
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new IllegalStateException("no Bluetooth adapter");
        }
        BluetoothGatt gatt = adapter.getRemoteDevice(mac.toUpperCase(Locale.ROOT))
                .connectGatt(context, false, new BluetoothGattCallback() {
                });
        if (gatt == null) {
            throw new IllegalStateException("connectGatt returned null");
        }
        return gatt;
    }

    private Connection connection(BleDevice bleDevice) {
        if (bleDevice == null) {
            return null;
        }
        synchronized (connections) {
            return connections.get(key(bleDevice.getMac()));
        }
    }

    private static BleException notConnected(BleDevice bleDevice) {
        return new BleException("device not connected: " + (bleDevice == null ? null : bleDevice.getMac()));
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.toUpperCase(Locale.ROOT);
    }

    private synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
