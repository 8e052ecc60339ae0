/*
 * Drives a remote-control screen that connects over Bluetooth LE to a device whose address comes
 * from the launching intent, then turns button taps into writes to one characteristic. init reads
 * the address and caches the context and vibrator, while initView checks the address and adapter,
 * requests permissions and wires every button. Once all permissions are granted, startScan
 * connects, onConnectSuccess stores bleDevice and calls Mtu, and both MTU outcomes call notifys to
 * subscribe for incoming data. sendMsg refuses to write until bleDevice is set, and onDestroy
 * unregisters the Bluetooth receiver and tears down the FastBle manager.
 */
package com.bradavo.agent.view.act

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.contract.RemoteContract
import com.bradavo.agent.presenter.RemotePresenter
import com.bradavo.agent.utils.whenBluetoothOn
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class RemoteActivity : BaseMvpAppCompatActivity<RemoteContract.IPresenter>(),RemoteContract.IView {
    /**
     * Requested together in initView; onGranted only starts connecting when its all flag reports
     * that every one of these was granted.
     */
    private var needPermission = mutableListOf(
                    Manifest.permission.VIBRATE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            )
    /**
     * Set in init before initView reads it, so the lateinit is always assigned by the time it is
     * checked.
     */
    private lateinit var mac:String
    private var mVibrator:Vibrator? = null
    override fun registerPresenter()= RemotePresenter::class.java

    override fun getLayoutId()= R.layout.activity_remote
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this,   R.color.white)
        val bundle = intent.extras
        // A missing extras bundle or a missing key yields an empty address, which initView rejects
        // by closing the screen.
        mac= bundle?.get("mac") as String? ?: ""
        DialogView.init(this, this)
        // Stored so the anonymous callbacks below, where this refers to the callback object, can
        // still show toasts and dialogs from the activity.
        context = this
        mVibrator = application.getSystemService(VIBRATOR_SERVICE) as Vibrator

    }

    override fun initView() {
        super.initView()
        if (mac == "") {
            Toast.makeText(this, "二维码中没有设备蓝牙地址", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        //  获取本地蓝牙适配器，即蓝牙设备。
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        //  判断蓝牙设备是否可用。
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show()
            this.finish()
            return
        }
        //  判断蓝牙设备是否开启。没开启的话开启蓝牙。
        if (!bluetoothAdapter.isEnabled) {
            // enable() only asks the system to turn the radio on and returns before it is on, so
            // no connection is attempted at this point.
            bluetoothAdapter.enable()
        }

        XXPermissions.with(this)
                    .permission(needPermission)
                    .request(object : OnPermissionCallback{
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            // When only some permissions are granted, this neither connects nor
                            // closes the screen; the callback just returns.
                            if (all){
                                // The returned receiver is kept so onDestroy can unregister it,
                                // and startScan is passed as the action to run.
                                bluetoothOn = whenBluetoothOn { startScan() }
                            }
                        }

                        // Any denial closes the screen, because no connection can be made without
                        // these permissions.
                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            Toast.makeText(context, "未获得蓝牙权限，无法连接设备", Toast.LENGTH_SHORT).show()
                            finish()
                        }

                    })

        // 各按键把 JSON 指令编码成十六进制后经蓝牙发送
        RxView.clicks(findViewById<ImageView>(R.id.flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe { finish() }
        //返回主页
        RxView.clicks(findViewById<TextView>(R.id.home)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // throttleFirst passes the first tap and drops further taps for one second, so a
            // double tap sends this command only once; the same holds for every button here.
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"3\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.flot)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"4\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.plus)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"24\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.tab)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"61\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.kong)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"62\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.reduce)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"25\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.upper)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"19\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.lower)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"20\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.left)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"21\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.right)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"22\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.ok)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"keyevent\",\"sum\":\"23\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.set)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Unlike the keyevent buttons, these send a recood message that carries a shell
            // command string in its adb field.
            sendMsg(Constants.encodeHex("{\"type\":\"recood\",\"adb\":\"am start com.android.settings/com.android.settings.Settings\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.resource)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"recood\",\"adb\":\"am start com.android.rk/com.android.rk.RockExplorer\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.google)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sendMsg(Constants.encodeHex("{\"type\":\"recood\",\"adb\":\"am start com.android.chrome/com.google.android.apps.chrome.Main\"}".toByteArray(), 0))

        }
        RxView.clicks(findViewById<TextView>(R.id.baba)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Sends a message with only a type field and no payload.
            sendMsg(Constants.encodeHex("{\"type\":\"open\"}".toByteArray(), 0))

        }


    }

    /**
     * Gives a 100 ms buzz at default strength before each write; below API 26 it does nothing,
     * because VibrationEffect does not exist there.
     */
    private fun startVibrate() {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //判断安卓版本是否为8.0及以上
        mVibrator!!.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
         }
    }

    /**
     * Connects straight to mac. The wait dialog shown on start is dismissed on both success and
     * failure, and any failure or disconnect closes the screen.
     */
    private fun startScan(){



              var    bleManager = BleManager.getInstance()
          bleManager.connect(mac, object : BleGattCallback() {
                override fun onStartConnect() {
                    println("开始连接")
                    DialogView.btnWaitDialog("连接设备中")
                }

                override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                    println("连接失败")
                    DialogView.btnWaitDialogDiss()
                    Toast.makeText(context, "连接失败，请重新扫码连接", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun onConnectSuccess(device: BleDevice, gatt: BluetoothGatt, status: Int) {
                    println("连接成功")
                    // Assigning bleDevice here is what allows sendMsg to write, and it must come
                    // before Mtu, which reads it.
                    bleDevice=device
                    Mtu()
                    DialogView.btnWaitDialogDiss()
                    Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show()
                }

                override fun onDisConnected(isActiveDisConnected: Boolean, bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                    println("连接断开")
                    Toast.makeText(context, "连接断开", Toast.LENGTH_SHORT).show()
                    finish()

                }


          })
    }
   fun Mtu(){
    val bleManager = BleManager.getInstance()
         // Asks the peripheral for a 512-byte MTU; notifys runs whether the request succeeds or
         // fails, so notification setup never depends on the MTU result.
         bleManager.setMtu(bleDevice,512,object : BleMtuChangedCallback(){
             override fun onSetMTUFailure(exception: BleException) {

                 println("设置MTU失败")
                 notifys()
             }

             override fun onMtuChanged(mtu: Int) {

                 println("设置MTU成功"+mtu)
                 notifys()
             }

         })

     }
    fun notifys(){
    val bleManager = BleManager.getInstance()
        // Subscribes to the same service and characteristic that sendMsg writes to, so replies
        // arrive on that one channel; incoming bytes are only printed as a string.
        bleManager.notify(
            bleDevice,
            "00001101-0000-1000-8000-00805F9B34FB",
            "00003A01-0000-1000-8000-00805F9B34FB",
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    println("打开通知操作成功")

                }

                override fun onNotifyFailure(exception: BleException) {
                    println("打开通知操作失败")
                }

                override fun onCharacteristicChanged(data: ByteArray) {
                  println("数据"+String(data))

                }
            })

    }
    /**
     * Takes a hex string that HexUtil turns back into bytes at two characters per byte, so "7B7D"
     * becomes the two bytes of {}.
     */
    fun sendMsg(hex: String) {
           // bleDevice is only set in onConnectSuccess, so taps made before a connection show a
           // toast instead of writing.
           if (!::bleDevice.isInitialized) {
               Toast.makeText(this, "蓝牙未连接", Toast.LENGTH_SHORT).show()
               return
           }
           startVibrate()
           var bleManager = BleManager.getInstance()
           // The false argument tells FastBle not to split the data into packets, so each command
           // goes out as one write; success is ignored and only failure is reported.
           bleManager.write(
                   bleDevice,
                   "00001101-0000-1000-8000-00805F9B34FB",
                   "00003A01-0000-1000-8000-00805F9B34FB",
                   HexUtil.hexStringToBytes(hex),
                   false,
                   object : BleWriteCallback() {

                       override fun onWriteSuccess(
                               current: Int,
                               total: Int,
                               justWrite: ByteArray
                       ) {

                       }

                       override fun onWriteFailure(exception: BleException) {
                           Toast.makeText(context, "指令发送失败", Toast.LENGTH_SHORT).show()
                       }
                   }
           )

       }

    private lateinit var bleDevice:BleDevice
    private lateinit  var context:Context
    /**
     * Stays null until all permissions are granted, which is why onDestroy unregisters it only
     * when it is present.
     */
    private var bluetoothOn: BroadcastReceiver? = null

    override fun onDestroy() {
        super.onDestroy()
        bluetoothOn?.let { unregisterReceiver(it) }
        // Tears down the shared FastBle manager that every call in this activity obtains through
        // getInstance.
        BleManager.getInstance().destroy()
    }

}
