/*
 * Runs the rental payment screen for the device whose number arrives in the "deviceNo" extra. init
 * asks the presenter for device data, and device() fills in deviceId and the prices and shows
 * them. The user must agree to the terms, open the pay panel and pick Alipay or WeChat; the
 * presenter then calls back alidata or wxdata. A successful payment starts a two-minute timer
 * while RxBus messages are awaited. leaseSuccess moves on to OutputingActivity, while
 * shipmentGoodsAbnormal or a timeout moves to OutputedActivity; the paying flag blocks repeat
 * attempts throughout.
 */
package com.bradavo.choco.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.BorrowContract
import com.bradavo.choco.ui.presenter.BorrowPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.config.ui.view.act.WebViewActivity
import com.bradavo.pay.aliapi.AuthResult
import com.tencent.mm.opensdk.modelpay.PayReq

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.bank_borrow.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class BorrowActivity: BaseMvpAppCompatActivity<BorrowContract.IPresenter>(),BorrowContract.IView{
    override fun registerPresenter(): Class<BorrowPresenter> = BorrowPresenter::class.java

    override fun getLayoutId(): Int = R.layout.bank_borrow
    lateinit var context:Context
    /**
     * Set true when a payment starts, and reset on payment failure, on an empty Alipay body or on
     * timeout.
     */
    private var paying=false
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Order id of the last leaseSuccess handled, so a repeated message for the same order does not
     * open OutputingActivity twice.
     */
    private var oid=""
    private var act=true
    /**
     * 1 selects Alipay and 2 selects WeChat; any other value makes pay_but send no request.
     */
    private var pay_type =1
    /**
     * Creation time of this screen; bus events whose sendtime is earlier are ignored, so results
     * left from an earlier screen cannot act here.
     */
    private var activitytime=Date().time
    private var deviceNo=""
    /**
     * Default pricing shown until device() overwrites it from the server map.
     */
    private var chargePalPrice=1.5
    private var chargePalTime=30
    private var freeTime=5
    private var chargePalCappingPrice=30.0
    private var chargePalTotalCappingPrice=99.0
    /**
     * Stays empty until device() answers, and pay_but refuses to pay while it is empty.
     */
    private var deviceId=""
    var agreed=true
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context=this
        Constants.setStatusBarWhite(this)
        Constants.getStatusBarHeight(context,main_toolbar)
        presenter.Presenter()
    DialogView.init(context,this)
        // The cast requires a String extra; if the extra is missing, the cast throws.
        deviceNo=intent.extras?.get("deviceNo") as String
        presenter.device(deviceNo)
    // 两分钟内未收到出货结果则视为失败
    countDownTimer = object : CountDownTimer(120000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            println("计时"+millisUntilFinished/1000)
        }
        override fun onFinish() {
            paying=false
            Toast.makeText(context,"弹出失败，订单异常", Toast.LENGTH_SHORT).show()
            DialogView.btnWaitDialogDiss()
            countDownTimer.cancel()
            finish()
            val intent = Intent(context, OutputedActivity::class.java)
            startActivity(intent)
        }
    }
    }

    override fun initView() {
    super.initView()
        RxView.clicks(flot).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        // Flips agreed and the on/off image; but checks agreed before it opens the pay panel.
        RxView.clicks(agree).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            agree.post {
                if(agreed){
                    Glide.with(context).load(R.drawable.off).into(agree)
                    agreed=false
                }else{
                    Glide.with(context).load(R.drawable.on).into(agree)
                    agreed=true
                }
            }
        }
        RxView.clicks(commission).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            var intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("name","lease_agreement")
            startActivity(intent)
        }
        // Hides the pay panel and brings back the but button, cancelling the choice of payment.
        RxView.clicks(mall).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pay.visibility=View.GONE
            but.visibility=View.VISIBLE
        }
        RxView.clicks(icon1).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pay_type=1
            ali_check.setImageResource(com.bradavo.pay.R.drawable.alibut)
            wx_check.setImageResource(com.bradavo.pay.R.drawable.off)
        }
        RxView.clicks(icon2).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pay_type=2
            ali_check.setImageResource(com.bradavo.pay.R.drawable.off)
            wx_check.setImageResource(com.bradavo.pay.R.drawable.wxbut)
        }
        // Tapping while already paying, or before deviceId has loaded, closes the screen.
        // Otherwise paying is set before the request, so later taps take the closing branch.
        RxView.clicks(pay_but).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if(paying||deviceId==""){
                Toast.makeText(context,"服务器连接失败，请重新进入此页面",Toast.LENGTH_SHORT).show()
                finish()
            }else{
                paying=true
                pay.visibility=View.GONE
                but.visibility=View.VISIBLE
                DialogView.btnWaitDialog("加载中")
                if(pay_type==1){
                    presenter.alipay(deviceId)
                }else if(pay_type==2){
                    presenter.wxpay(deviceId)
                }
            }
        }
        // Opens the pay panel only when no payment is running and the terms are agreed.
        RxView.clicks(but).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if(!paying){
                if(agreed){
                    pay.visibility=View.VISIBLE
                    but.visibility=View.GONE
                }else{
                    Toast.makeText(context,"请先同意相关协议",Toast.LENGTH_SHORT).show()
                }

            }else{
                Toast.makeText(context,"租借失败，请重新进入此页面", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun initData() {
    super.initData()

    }

    override fun onResume() {
        super.onResume()
        // Unregistering first keeps repeated onResume calls from adding duplicate subscriptions.
        RxBus.unRegister(this)
        RxBus.rxBus.ofType(EventBean::class.java).subscribe{bean->
            //微信押金支付结果：成功后等待出货（两分钟超时），失败可重新支付
            if (bean.key == "wx_pay" && bean.sendtime >= activitytime) {
                // Content "0" counts as success; content that is not an integer makes toInt throw.
                if (bean.content.toString().toInt() == 0) {
                    countDownTimer.start()
                    DialogView.btnWaitDialog("跳转中，请稍后")
                } else {
                    paying = false
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
            if (bean.key == "mqtt"&&bean.sendtime>=activitytime) {
                // Gson turns JSON numbers into Double, which is why oid is parsed as a Double and
                // then a Long below.
                var map: Map<String, *> = Gson().fromJson<Map<String, *>>(bean.content.toString(), object :
                    TypeToken<Map<String, *>>() {}.type)
                if(map.get("type").toString()=="leaseSuccess"){
                    // Handles only a new order id; duplicates are dropped.
                    if(oid!=map.get("oid").toString()){
                        println("租界页面消息borrowt/${bean.content}")
                        oid=map.get("oid").toString()

                        DialogView.btnWaitDialogDiss()
                        countDownTimer.cancel()
                        finish()

                        val intent = Intent(context, OutputingActivity::class.java)
                        // For example, Gson may render oid as "1.23456789E8", and parsing to
                        // Double then Long gives "123456789".
                        intent.putExtra("orderId",java.lang.Double.parseDouble(map.get("oid").toString()).toLong().toString())
                        intent.putExtra("deviceNo",deviceNo)
                        intent.putExtra("type",0)
                        intent.putExtra("chargePalPrice",chargePalPrice)
                        intent.putExtra("chargePalTime",chargePalTime)
                        intent.putExtra("freeTime",freeTime)
                        intent.putExtra("chargePalCappingPrice",chargePalCappingPrice)
                        intent.putExtra("chargePalTotalCappingPrice",chargePalTotalCappingPrice)
                        startActivity(intent)

                    }
                }else if(map.get("type").toString()=="shipmentGoodsAbnormal"){
                    println("租界页面消息borrowt/${bean.content}")
                    DialogView.btnWaitDialogDiss()
                    countDownTimer.cancel()
                    finish()
                    val intent = Intent(context, OutputedActivity::class.java)
                    startActivity(intent)
                }
            }
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
        // Cancels the timer and dismisses the dialog, so neither fires after the screen is gone.
        countDownTimer.cancel()
        DialogView.btnWaitDialogDiss()
    }
    override fun device(map: Map<String,*>) {
        // Numbers come through as Double strings, so "30.0" becomes 30 and a deviceId of "1.0E7"
        // becomes "10000000".
        deviceId=java.lang.Double.parseDouble(map["deviceId"].toString()).toLong().toString()
        deviceNo=map["deviceNo"].toString()
        chargePalPrice=java.lang.Double.parseDouble(map["chargePalPrice"].toString())
        chargePalTime=map["chargePalTime"].toString().toDouble().toInt()
        freeTime=map["freeTime"].toString().toDouble().toInt()
        chargePalCappingPrice=map["chargePalCappingPrice"].toString().toDouble()
        chargePalTotalCappingPrice=map["chargePalTotalCappingPrice"].toString().toDouble()
        // Updates the text on the view's thread, because this callback may arrive from elsewhere.
        textView13.post {
            textView13.text="· "+chargePalPrice+"元/"+chargePalTime+"分钟，免费租借"+freeTime+"分钟"
            textView15.text="· 每24小时"+chargePalCappingPrice+"元封顶,总封顶"+chargePalTotalCappingPrice+"元"
        }
    }

    /**
     * Copies the server's payment fields into a PayReq and sends it through App.wxapi; the outcome
     * comes back later as a "wx_pay" bus event.
     */
    override fun wxdata(body: Map<String, String>) {
        DialogView.btnWaitDialogDiss()

        var req = PayReq()
        req.appId =body["appid"]
        req.partnerId =body["partnerid"]
        req.prepayId =body["prepayid"]
        req.packageValue = body["package"]
        req.nonceStr =body["noncestr"]
        req.timeStamp =body["timestamp"]
        req.sign = body["sign"]
        App.wxapi.sendReq(req)
    }

    /**
     * An empty body means there is nothing to pay, so paying is released. Otherwise PayTask.payV2
     * blocks, so it runs on a new thread and posts its result map to mHandler as what 1.
     */
    override fun alidata(body: String) {
        println("dsd")
        DialogView.btnWaitDialogDiss()
        if(body!=""){
            var payRunnable: Runnable?
            payRunnable = Runnable {
                var map = PayTask(this).payV2(body,true)
                println("预授权返回"+Gson().toJson(map))
                val msg = Message()
                msg.what = 1
                msg.obj = map
                mHandler.sendMessage(msg)
            }

            var payThread=Thread(payRunnable)
            payThread.start()
        }else{
            paying=false
        }

    }

    /**
     * The Handler is built with no Looper argument while the activity is being constructed, so it
     * is bound to the main thread; Alipay results are therefore handled where the UI and timer can
     * be touched.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1-> {
                    val map = msg.obj as Map<String?, String?>
                    val authResult= AuthResult(map, true)
                    val resultInfo = authResult.getResult() // 同步返回需要验证的信息
                    val resultStatus = authResult.getResultStatus()
                    println("数据"+resultInfo)
                    // resultStatus 为“9000”代表授权成功
                    if (resultStatus == "9000") {
                        // Parses the synchronous result JSON; the freeze response is read only for
                        // logging, and success depends on resultStatus alone.
                        val map=Gson().fromJson<Map<String,*>>(resultInfo, object : TypeToken<Map<String,*>>() {}.type)
                        val freezeResponse=map.get("alipay_fund_auth_order_app_freeze_response") as Map<String,String>
                        println("数据${freezeResponse.get("code")}")
                        // Like WeChat success, this starts the two-minute wait for the mqtt
                        // leaseSuccess message.
                        countDownTimer.start()
                        DialogView.btnWaitDialog("跳转中，请稍后")
                    } else {
                        // Authorization failed or was cancelled, so paying is cleared and the user
                        // may pay again.
                        paying=false
                        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show()
                    }
                }else -> {}
            }
        }
    }
}
