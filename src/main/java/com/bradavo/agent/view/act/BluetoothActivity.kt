/*
 * Drives a Bluetooth LE device whose MAC address arrives in the launching intent, sending JSON
 * commands from a grid of buttons and a list of numbered slots. Once every permission is granted,
 * whenBluetoothOn triggers startScan, which connects by MAC. On success the device is stored, Mtu
 * asks for a larger MTU, and notifys then subscribes to the same characteristic that writes go to.
 * Each command is JSON text turned into a hex string, then back into bytes by sendMsg and written
 * to the device. If no device is stored yet, sendMsg reconnects instead of writing, and onDestroy
 * unregisters the Bluetooth receiver and tears down BleManager.
 */
package com.bradavo.agent.view.act

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.adapter.PowAdapter
import com.bradavo.agent.bean.Hours
import com.bradavo.agent.contract.BluetoothContract
import com.bradavo.agent.presenter.BluetoothPresenter
import com.bradavo.agent.utils.AnimationUtils
import com.bradavo.agent.utils.whenBluetoothOn
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import java.util.concurrent.TimeUnit
import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class BluetoothActivity : BaseMvpAppCompatActivity<BluetoothContract.IPresenter>(), BluetoothContract.IView {
    private var dev_type: Boolean = false
     /**
      * All three permissions are requested in one call, and onGranted only goes on to connect when
      * every one of them was granted.
      */
     private val needPermission = mutableListOf(
         Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
         Manifest.permission.ACCESS_COARSE_LOCATION

     )
    /**
     * Filled by initData with Hours(1, false) through Hours(20, false). The same list is passed to
     * PowAdapter each time the slot panel opens.
     */
    private var slots = mutableListOf<Hours>()
    /**
     * Becomes an empty string when the extra is missing, and initView then closes the screen
     * before any Bluetooth work starts.
     */
    private lateinit var mac: String
    /**
     * Assigned only in onConnectSuccess. Mtu and notifys read it directly, while sendMsg checks
     * isInitialized first.
     */
    private lateinit var bleDevice: BleDevice
    /**
     * Replaced by a new PowAdapter on every recyc call.
     */
    private lateinit var adapter: PowAdapter
    private lateinit var context: Context



    override fun registerPresenter(): Class<out BluetoothPresenter> {
        return BluetoothPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bluetooth
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this, R.color.colorAccentt)
        mac = intent.extras?.get("mac") as String? ?: ""
        context = this
        // DialogView is bound to this activity here so startScan's callbacks can show and dismiss
        // the wait dialog.
        DialogView.init(context, this)
    }

    override fun initData() {
        super.initData()
        for(i in 1..20){
            slots.add(Hours(i,false))
        }
    }


    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text = "蓝牙控制"
        // Returning early keeps the permission request and click handlers from being set up for an
        // activity that is already finishing.
        if (mac == "") {
            Toast.makeText(this, "二维码中没有设备蓝牙地址", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        var mBluetoothAdapter: BluetoothAdapter? = null

        //判断本机有无蓝牙
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show()
            finish()
            return
        } else {
            // Only asks the adapter to turn on. Connecting is deferred to the whenBluetoothOn
            // callback below.
            if (!mBluetoothAdapter.isEnabled) {
                mBluetoothAdapter.enable()
            }
        }
        XXPermissions.with(this)
            .permission(needPermission)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        // The receiver returned here is kept in bluetoothOn so onDestroy can
                        // unregister it.
                        bluetoothOn = whenBluetoothOn { startScan() }
                    }
                }

                // A denial of any permission closes the screen, whether or not it is permanent.
                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    Toast.makeText(context, "未获得蓝牙权限，无法连接设备", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap sends one command, not two.
        RxView.clicks(findViewById(R.id.top_flot)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        RxView.clicks(findViewById(R.id.layout5_view1)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Each button follows the same path: the JSON text becomes bytes, encodeHex turns
                // them into a hex string, and sendMsg turns that string back into bytes with
                // HexUtil.hexStringToBytes before writing.
                sendMsg(Constants.encodeHex("{\"type\":\"screenOff\"}".toByteArray(), 0))
            }

        RxView.clicks(findViewById(R.id.layout5_view2)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"screenOns\"}".toByteArray(), 0))
            }
        RxView.clicks(findViewById(R.id.layout5_view3)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"screenOn\"}".toByteArray(), 0))
            }
        RxView.clicks(findViewById(R.id.layout5_view4)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The volume level travels as the string "0", not as a number.
                sendMsg(Constants.encodeHex("{\"type\":\"volume\",\"num\":\"0\"}".toByteArray(), 0))
            }
        RxView.clicks(findViewById(R.id.layout5_view5)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"test\"}".toByteArray(), 0))
            }
        RxView.clicks(findViewById(R.id.layout5_view6)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"reconnection\"}".toByteArray(), 0))
            }
        RxView.clicks(findViewById(R.id.layout5_view7)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"open_wifi\"}".toByteArray(), 0))
            }

        RxView.clicks(findViewById(R.id.layout5_view8)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"close_wifi\"}".toByteArray(), 0))
            }


        RxView.clicks(findViewById(R.id.layout5_view9)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"open_mobile\"}".toByteArray(), 0))
            }
        RxView.clicks(findViewById(R.id.layout5_view10)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendMsg(Constants.encodeHex("{\"type\":\"close_mobile\"}".toByteArray(), 0))
            }
        RxView.clicks(findViewById(R.id.layout7_view1)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The slot list is shown over 1000 ms and then rebuilt by recyc, which installs a
                // fresh adapter each time this button is tapped.
                AnimationUtils.showAndHiddenAnimation(findViewById<RecyclerView>(R.id.recycs),
                    AnimationUtils.AnimationState.STATE_SHOW, 1000)
                    recyc(slots)
            }

        RxView.clicks(findViewById(R.id.layout7_view2)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Hides the slot list before sending the eject-all command, so the per-slot
                // buttons are no longer reachable.
                findViewById<RecyclerView>(R.id.recycs).visibility = View.GONE
                sendMsg(Constants.encodeHex("{\"type\":\"RemoteEjectAll\"}".toByteArray(), 0))
            }
    }


    /**
     * Connects straight to the stored MAC address through BleManager.connect; no scan call is
     * made. Connection success leads into Mtu and then notifys.
     */
    private fun startScan() {
        BleManager.getInstance().connect(
            mac,
            object : BleGattCallback() {
                override fun onStartConnect() {
                    println("开始连接")
                    DialogView.btnWaitDialog("连接设备中")
                }

                // A failed connection closes the activity, so the user has to start again with a
                // new code scan.
                override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                    println("连接失败")
                    DialogView.btnWaitDialogDiss()
                    Toast.makeText(context, "连接失败，请重新扫码连接", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun onConnectSuccess(
                    device: BleDevice,
                    gatt: BluetoothGatt,
                    status: Int
                ) {
                    println("连接成功")

                    // Must be stored before Mtu runs, because Mtu and notifys both pass bleDevice
                    // to BleManager.
                    bleDevice = device
                    Mtu()
                    DialogView.btnWaitDialogDiss()
                    Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show()

                }

                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    bleDevice: BleDevice,
                    gatt: BluetoothGatt,
                    status: Int
                ) {
                    // Both a requested and an unexpected disconnect finish the activity, because
                    // onDisConnected does not check isActiveDisConnected.
                    println("连接断开")

                    Toast.makeText(context, "连接断开", Toast.LENGTH_SHORT).show()
                    finish()
                }

            })
    }


    /**
     * Asks for an MTU of 512; the device may grant less, and the printed value shows what was
     * actually granted. Both outcomes call notifys, so notifications are enabled even when the MTU
     * change fails.
     */
    fun Mtu() {
        BleManager.getInstance().setMtu(bleDevice, 512, object : BleMtuChangedCallback() {
            override fun onMtuChanged(mtu: Int) {
                println("设置MTU成功" + mtu)
                notifys()
            }

            override fun onSetMTUFailure(exception: BleException?) {
                println("设置MTU失败")
                notifys()
            }

        })
    }


    /**
     * Subscribes to the same service and characteristic UUIDs that sendMsg writes to. Incoming
     * bytes are only decoded as UTF-8 text and printed.
     */
    fun notifys() {
        BleManager.getInstance().notify(
            bleDevice,
            "00001101-0000-1000-8000-00805F9B34FB",     //service uuid
            "00003A01-0000-1000-8000-00805F9B34FB",   //characteristic uuid
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    println("打开通知操作成功")
                }

                override fun onNotifyFailure(exception: BleException?) {
                    println("打开通知操作失败")
                }

                override fun onCharacteristicChanged(data: ByteArray) {
                    println("数据" + String(data))
                    // 打开通知后，设备发过来的数据将在这里出现
                }
            })
    }


    /**
     * Writes only when a device has been stored. Otherwise it shows a toast and calls startScan,
     * and the command is not resent after the reconnect.
     */
    fun sendMsg(hex: String) {
        if (::bleDevice.isInitialized && bleDevice.mac != null) {
            BleManager.getInstance().write(
                bleDevice,
                "00001101-0000-1000-8000-00805F9B34FB",
                "00003A01-0000-1000-8000-00805F9B34FB",
                HexUtil.hexStringToBytes(hex),

                false,
                object : BleWriteCallback() {
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {

                    }

                    // A failed write only shows a toast and is not retried.
                    override fun onWriteFailure(exception: BleException?) {
                        Toast.makeText(context, "指令发送失败", Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            Toast.makeText(this, "蓝牙未连接，重新连接中", Toast.LENGTH_SHORT).show()
            startScan()
        }
    }


    /**
     * Rebuilds a horizontal list over the given slots each time it is called. Item child clicks
     * become eject commands.
     */
    fun recyc(data: MutableList<Hours>) {
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycs).layoutManager = linearLayoutManager
        adapter = PowAdapter(R.layout.item_pow, data)
        findViewById<RecyclerView>(R.id.recycs).adapter = adapter
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // A zero-based position maps to batteryNum position+1, with targetAddr 1 for
                // positions 0–9 and 2 for positions 10–19. For example, position 10 gives
                // batteryNum 11 and targetAddr 2.
                val device = linkedMapOf<String, Any>("batteryNum" to position+1, "shipmentType" to 1, "targetAddr" to if(position>9){2}else{1})
                // linkedMapOf keeps insertion order, so Gson writes
                // {"type":"RemoteEject","device":{"batteryNum":1,"shipmentType":1,"targetAddr":1}}
                // for position 0.
                val msg = linkedMapOf<String, Any>("type" to "RemoteEject", "device" to device)
                sendMsg(Constants.encodeHex(Gson().toJson(msg).toByteArray(), 0))
            }
        })
    }


    /**
     * Stays null unless every permission was granted, and in that case onDestroy skips
     * unregistering.
     */
    private var bluetoothOn: BroadcastReceiver? = null

    override fun onDestroy() {
        super.onDestroy()
        bluetoothOn?.let { unregisterReceiver(it) }
        // Called after unregistering the receiver, so BleManager is torn down only after the
        // Bluetooth-on receiver has been removed.
        BleManager.getInstance().destroy()
    }

}
