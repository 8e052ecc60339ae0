/*
 * Shows an active rental. The order terms come either from the presenter for an existing order
 * (type 1) or from intent extras, and the pricing rule is displayed. A timer posts the current
 * time on RxBus every second while countDown is true, and RentalEventConsumer receives those
 * events. The main button opens a QR scan handled by ReturnScanCallback. startScans connects over
 * BLE to the cabinet at mac, sends a return request, and submits the return through the presenter
 * when the cabinet replies. Once returned is true, the same button just closes the page.
 */
package com.bradavo.choco.ui.view.act

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.OutputingContract
import com.bradavo.choco.ui.presenter.OutputingPresenter
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * 租借中：计时计费；扫机柜二维码后通过蓝牙归还；归还成功后可继续租借
 */
@Route(path = "/choco/outputing")
class OutputingActivity : BaseMvpAppCompatActivity<OutputingContract.IPresenter>(), OutputingContract.IView {
    private lateinit var context: Context
    var countDown = true//计时中
    /**
     * Wall-clock milliseconds at the moment the activity object is created.
     */
    var activitytime = Date().time
    var start_time: Long = 0//租借时间（秒）
    var freeTime = 0
    var chargePalTime = 60
    var chargePalPrice = 0.0
    var chargePalCappingPrice = 0.0
    var chargePalTotalCappingPrice = 0.0
    var orderId = ""
    private var deviceNo = ""
    var returned = false//已归还：按钮为继续租借
    var mac = ""
    var needPermission = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
    /**
     * One timer serves the page's whole lifetime. It is cancelled in onDestroy, and a cancelled
     * Timer cannot be scheduled again.
     */
    private val ticker = Timer()

    override fun registerPresenter(): Class<OutputingPresenter> = OutputingPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_outputing

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        DialogView.init(context, this)
        presenter.Presenter()
        // Both the extras bundle and orderId are required; a missing one throws at once.
        val extras = intent.extras!!
        orderId = extras.getString("orderId")!!
        // Type 1 resumes an existing order, so the start time and prices arrive later through
        // data(). Otherwise the rental has just begun, the extras carry the terms, and start_time
        // is now in seconds.
        if (extras.getInt("type") == 1) {
            presenter.device(orderId)
        } else {
            deviceNo = extras.getString("deviceNo")!!
            start_time = Date().time / 1000
            chargePalPrice = extras.getDouble("chargePalPrice")
            chargePalTime = extras.getInt("chargePalTime")
            freeTime = extras.getInt("freeTime")
            chargePalCappingPrice = extras.getDouble("chargePalCappingPrice")
            chargePalTotalCappingPrice = extras.getDouble("chargePalTotalCappingPrice")
            rule()
        }
        //每秒发出当前时间，由计费处理
        ticker.schedule(object : TimerTask() {
            override fun run() {
                if (countDown) RxBus.send(EventBean("time", Date().time / 1000, Date().time))
            }
        }, 0, 1000)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text = "租借中"
        // throttleFirst passes the first tap and drops any further taps within one second.
        RxView.clicks(findViewById(R.id.top_flot)).throttleFirst(1, TimeUnit.SECONDS).subscribe { finish() }
        RxView.clicks(findViewById(R.id.kefu)).throttleFirst(1, TimeUnit.SECONDS).subscribe(CustomerServiceClickListener)
        RxView.clicks(findViewById<Button>(R.id.button)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (returned) {
                finish()
            } else {
                Toast.makeText(context, "请扫描机柜上的二维码", Toast.LENGTH_SHORT).show()
                // The scan result goes to ReturnScanCallback, which receives this activity.
                QrManager.getInstance().init(QrConfig.Builder().setScanType(1).create()).startScan(this, ReturnScanCallback(this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the page, so unregistering first keeps exactly one bus
        // subscription. That subscription stays active while paused and ends in onDestroy.
        RxBus.unRegister(this)
        RxBus.observe<EventBean>().subscribe(RentalEventConsumer(this)).registerInBus(this)
    }

    override fun data(order: Map<String, Any>) {
        deviceNo = order["deviceNo"].toString()
        start_time = order["borrowTime"].toString().toDouble().toLong()
        chargePalPrice = order["chargePalPrice"].toString().toDouble()
        chargePalTime = order["chargePalTime"].toString().toDouble().toInt()
        freeTime = order["freeTime"].toString().toDouble().toInt()
        chargePalCappingPrice = order["chargePalCappingPrice"].toString().toDouble()
        chargePalTotalCappingPrice = order["chargePalTotalCappingPrice"].toString().toDouble()
        rule()
    }

    private fun rule() {
        findViewById<TextView>(R.id.rule).text =
            "前${freeTime}分钟免费，之后${chargePalPrice}元/${chargePalTime}分钟，每24小时${chargePalCappingPrice}元封顶"
    }

    /** 连接扫到的机柜，打开通知后发送归还请求；机柜回复电池与仓位后提交归还 */
    fun startScans() {
        // The wait dialog closes on connect failure, on notify failure, or on the first
        // notification received.
        DialogView.btnWaitDialog("连接机柜中")
        BleManager.getInstance().connect(mac, object : BleGattCallback() {
            override fun onStartConnect() {}

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                DialogView.btnWaitDialogDiss()
                Toast.makeText(context, "连接失败，请重新扫码", Toast.LENGTH_SHORT).show()
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                // Requests a 512-byte MTU. Notify setup starts right away and does not wait for
                // MtuChangedCallback.
                BleManager.getInstance().setMtu(bleDevice, 512, MtuChangedCallback())
                BleManager.getInstance().notify(bleDevice, SERVICE, CHARACTERISTIC, object : BleNotifyCallback() {
                    override fun onNotifySuccess() {
                        // The request is the JSON object {"type":"returnBattery","oid":orderId}.
                        // It is hex-encoded by Constants.encodeHex and turned back into bytes for
                        // the write.
                        val ask = "{\"type\":\"returnBattery\",\"oid\":\"$orderId\"}"
                        // The false flag tells FastBle to send the data as a single write instead
                        // of splitting it into packets.
                        BleManager.getInstance().write(bleDevice, SERVICE, CHARACTERISTIC,
                            HexUtil.hexStringToBytes(Constants.encodeHex(ask.toByteArray(), 0)), false, ReturnWriteCallback())
                    }

                    override fun onNotifyFailure(exception: BleException) {
                        DialogView.btnWaitDialogDiss()
                        BleManager.getInstance().disconnect(bleDevice)
                    }

                    override fun onCharacteristicChanged(data: ByteArray) {
                        DialogView.btnWaitDialogDiss()
                        // Each notification is parsed on its own as a JSON object. Only a reply
                        // whose type is returnBattery triggers the return; any other reply just
                        // closes the dialog.
                        val answer = Gson().fromJson(String(data), MapTypeToken().type) as Map<String, Any>
                        if (answer["type"] == "returnBattery") {
                            // batteryId and menuNo come from the cabinet's reply; a missing field
                            // is passed as the string "null".
                            presenter.returns(orderId, deviceNo, answer["batteryId"].toString(), answer["menuNo"].toString())
                            BleManager.getInstance().disconnect(bleDevice)
                        }
                    }
                })
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops the per-second time events. The bus subscription is removed
        // right after.
        ticker.cancel()
        RxBus.unRegister(this)
    }

    companion object {
        /**
         * The same characteristic under this service is used both to receive notifications and to
         * write the request.
         */
        const val SERVICE = "00001101-0000-1000-8000-00805F9B34FB"
        const val CHARACTERISTIC = "00003A01-0000-1000-8000-00805F9B34FB"
    }
}
