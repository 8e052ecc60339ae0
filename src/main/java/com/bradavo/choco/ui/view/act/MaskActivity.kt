/*
 * Runs the screen where a user pays for a mask from the device whose id arrives in the "device_id"
 * intent extra. The pay button opens a WeChat/Alipay choice and calls presenter.pay. The companion
 * observers are installed in onResume so other code can push either an order string or an error
 * code into this screen. observer.onNext starts the chosen payment SDK, and an Alipay result comes
 * back through mHandler as an "ali_pay" RxBus event. One RxBus subscriber handles payment results,
 * sending "mask_ok" to the device over MQTT on success, and also handles the device's "mqtt"
 * replies, filtering them by activitytime and systemTime.
 */
package com.bradavo.choco.ui.view.act

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.MaskContract
import com.bradavo.choco.ui.presenter.MaskPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.config.mqtt.MqttSimple
import com.bradavo.pay.aliapi.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import java.util.Date
import java.util.concurrent.TimeUnit

class MaskActivity : BaseMvpAppCompatActivity<MaskContract.IPresenter>(), MaskContract.IView {
    private lateinit var context: Context
    private var agreed:Boolean = false
    private var errtxt="初始化中..."
    /**
     * Holds the systemTime of the last accepted device reply, so a reply repeating that value is
     * ignored and its toast shows only once.
     */
    private var systemTime=""
    /**
     * Epoch milliseconds; RxBus events whose sendtime is earlier than this are dropped, and it is
     * moved forward on each payment result so older queued events no longer pass.
     */
    private var activitytime=Date().time

    /**
     * These observers are static and are replaced on every onResume; touching them before the
     * first onResume throws, because they are lateinit.
     */
    companion object {
        lateinit var observer:Observer<String>
        lateinit var errorObserver:Observer<Int>
    }

    private lateinit var device_id:String
    /**
     * Stays 0 until a method is chosen, then 1 for WeChat or 2 for Alipay; observer.onNext uses it
     * to pick the SDK branch.
     */
    var paytype: Int=0

    override fun registerPresenter(): Class<MaskPresenter> {
        return MaskPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.bank_mask
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context=this

        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        findViewById<TextView>(R.id.top_title).text="吧吧全创"
        // The cast throws if the extra is absent or not a String, so callers must always supply
        // it.
        device_id=this.intent.extras?.get("device_id") as String

        // DialogView is initialised with this activity here, before the pay handler uses its menu
        // and wait dialog.
        DialogView.init(context,this)
        presenter.Presenter()
    }
    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.pay).background=resources.getDrawable(R.drawable.button_ahspe,null)
        findViewById<Button>(R.id.pay).text="立即购买"

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap acts once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flot))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{finish()}

        RxView.clicks(findViewById<Button>(R.id.pay))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{
                // When App.getNetwork() is false, only a toast is shown and no payment starts.
                if(App.getNetwork()){
                    DialogView.btnBottomMenuWithTitle(arrayOf("微信支付", "支付宝支付"), "请选择默认方式"
                    ) { text, index ->
                        DialogView.btnWaitDialog("支付中,请稍后")
                        //支付成功后再出货
                        paytype = index + 1
                        // Menu index 0 becomes paytype 1 and index 1 becomes paytype 2; the wait
                        // dialog stays up until one of the observers dismisses it.
                        presenter.pay(paytype, device_id)
                    }
                }else{
                    Toast.makeText(context,"设备未连接",Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun initData() {
        super.initData()
    }

    override fun onResume() {
        super.onResume()

        // The observer is reassigned on each resume, so the static field always points at the
        // newest instance bound to this activity.
        observer= object : Observer<String>{
            override fun onComplete() {
            }
            override fun onSubscribe(d: Disposable) {
            }
            override fun onNext(data: String) {
                DialogView.btnWaitDialogDiss()
                if(paytype==1) {
                    // The WeChat order must be a flat JSON object of strings; any missing key
                    // leaves that PayReq field null.
                    val map:Map<String,String> = Gson().fromJson(data, object : TypeToken<Map<String, String>>() {}.type)
                    val req =  PayReq()
                    req.appId =map["appid"]
                    req.partnerId =map["partnerid"]
                    req.prepayId =map["prepayid"]
                    req.packageValue =map["package"]
                    req.nonceStr =map["noncestr"]
                    req.timeStamp =map["timestamp"]
                    req.sign =map["sign"]
                    App.wxapi.sendReq(req)
                }
                else{
                    // payV2 blocks until the user finishes, so it runs on its own thread and hands
                    // its result map to mHandler, which runs on the thread that created the
                    // handler.
                    val payRunnable = Runnable {
                        val alipay = PayTask(this@MaskActivity)
                        val result = alipay.payV2(data, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = 1
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }
            }

            override fun onError(e: Throwable) {
            }

        }

        errorObserver= object : Observer<Int>{
            override fun onComplete() {
            }
            override fun onSubscribe(d: Disposable) {
            }
            override fun onNext(i: Int) {
                // Only code 0 is handled, dismissing the wait dialog and reporting failure; any
                // other value does nothing.
                if(i==0){
                    DialogView.btnWaitDialogDiss()
                    Toast.makeText(context,"购买失败",Toast.LENGTH_SHORT).show()
                }
            }
            override fun onError(e: Throwable) {
            }

        }

        var observable  = RxBus
            .observe<EventBean>()

        var disposable  = observable
            .subscribe { bean: EventBean ->
                if (bean.sendtime >= activitytime) {
                    if (bean.key == "mqtt")
                    {
                        var map: Map<String, Any> = Gson().fromJson(bean.content.toString(), object : TypeToken<Map<String, Any>>() {}.type)
                        var macNo: String = map["macno"].toString()
                        // A reply counts only if it names this client's AndroidID, this device_id
                        // and a systemTime not seen before.
                        if(map["client"].toString()==App.AndroidID && macNo==device_id && systemTime != map["systemTime"].toString()){
                            systemTime=map["systemTime"].toString()

                            when(map["type"].toString()){
                                "mask_ok_res"->{
                                    var num=map["ret"].toString().toDouble().toInt()
                                    // Values outside 0 to 4 match no branch and show nothing.
                                    when(num){
                                        0->{Toast.makeText(context,"出货成功",Toast.LENGTH_SHORT).show()}
                                        1->{Toast.makeText(context,"无口罩",Toast.LENGTH_SHORT).show()}
                                        2->{Toast.makeText(context,"有口罩未取走",Toast.LENGTH_SHORT).show()}
                                        3->{Toast.makeText(context,"设备故障",Toast.LENGTH_SHORT).show()}
                                        4->{Toast.makeText(context,"有口罩卡住",Toast.LENGTH_SHORT).show()}
                                    }
                                }
                                "mask_des_res_err"->errtxt="设备未连接"
                            }
                        }
                    }
                    else if (bean.key == "wx_pay") {
                        activitytime=Date().time
                        // The content 0 means success, since its text must parse as an Int; any
                        // other integer is treated as failure.
                        if(bean.content.toString().toInt() ==0){
                            Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show()
                            activitytime=Date().time

                            println("发送购买")
                            var map: MutableMap<String, Any?> = mutableMapOf()
                            map["type"] = "mask_ok"
                            map["client"] = App.AndroidID
                            // systemTime is sent in seconds, while sendtime and activitytime use
                            // milliseconds.
                            map["systemTime"] = Date().time / 1000
                            sendToDevice(Gson().toJson(map))
                        }
                        else{
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show()
                            activitytime=Date().time
                        }
                    }
                    else if (bean.key == "ali_pay") {
                        activitytime=Date().time
                        if(bean.content.toString().toInt() ==0){
                            Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show()
                            activitytime=Date().time

                            println("发送购买")
                            var map: MutableMap<String, Any?> = mutableMapOf()
                            map["type"] = "mask_ok"
                            map["client"] = App.AndroidID
                            map["systemTime"] = Date().time / 1000
                            sendToDevice(Gson().toJson(map))
                        }
                        else{
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show()
                            activitytime=Date().time
                        }
                    }
                }
            }
        disposable.registerInBus(this)
    }

    /**
     * This does nothing when offline; the topic is built by wrapping device_id in fixed text, so
     * each device gets its own point-to-point target.
     */
    fun sendToDevice(message:String){
        if(App.getNetwork())
            MqttSimple.publishMessagep2p(message,"GID-choco@@@"+device_id +"an")
    }
    /**
     * 异步通知
     */
    val mHandler: Handler
        = object : Handler() {
            // Only what == 1, the code the Alipay thread sets, is handled; other messages are
            // ignored.
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        val payResult =
                            PayResult(msg.obj as Map<String, String>)
                        val resultInfo = payResult.result
                        val resultStatus = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        println("支付信息$payResult")
                        // A resultStatus of "9000" becomes content 0 and any other status becomes
                        // 1, which matches the convention the wx_pay branch reads.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            RxBus.send(EventBean("ali_pay",0,Date().time))
                        } else {
                            RxBus.send(EventBean("ali_pay",1,Date().time))
                        }
                    }
                }
            }
        }
}
