/*
 * A checkout screen that takes an amount and a payment type from its launching intent and lets the
 * user pay by WeChat, Alipay or account balance. Each pay button opens a wait dialog and asks the
 * presenter to create the payment. The presenter answers through wxpay or alipay, which close the
 * dialog and hand the request to the WeChat or Alipay SDK. Results come back as EventBean messages
 * on RxBus, keyed "wx_pay" or "ali_pay". Alipay results are routed there by mHandler. The
 * subscription made in onResume handles them, using activitytime to drop stale events and paysucc
 * to handle a success only once.
 */
package com.bradavo.pay.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.config.ui.view.act.WebViewActivity
import com.bradavo.pay.R
import com.bradavo.pay.aliapi.PayResult
import com.bradavo.pay.ui.contract.PayContract
import com.bradavo.pay.ui.presenter.PayPresenter
import com.tencent.mm.opensdk.modelpay.PayReq
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 支付界面
 */
class PayActivity : BaseMvpAppCompatActivity<PayContract.IPresenter>(), PayContract.IView {
    /**
     * Whole-number amount from the "amount" extra. It is shown with ".00" appended, and for type 0
     * it is added to the stored "account" value after a successful payment.
     */
    private var pay = 0
    private lateinit var context: Context
    /**
     * The stored "babaCoin" balance, truncated to Int. For example, 12.9 becomes 12, so an amount
     * of 13 marks the account option as unavailable.
     */
    private var cash = 0
    /**
     * Set once a success event has been handled. Every later success or failure event then skips
     * its toast and storage writes.
     */
    private var paysucc = false
    /**
     * Starts true and is flipped by the agree icon. Every pay button checks it before doing
     * anything else.
     */
    var agreed = true
    /**
     * 0 means a plain amount payment through pays. Other values pay an existing order_id, and each
     * button routes them to its own presenter call.
     */
    private var type = 0
    private var order_id: Long = 0
    /**
     * Time in milliseconds. Bus events whose sendtime is earlier than this are ignored. It moves
     * forward each time a handled event arrives, so older events are never acted on again.
     */
    private var activitytime = Date().getTime()
    //1--微信 2--支付宝 3--账户
    private var paytype = 0

    override fun registerPresenter(): Class<PayPresenter> {
        return PayPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        // The launcher must put "amount" and "type" as Int. A missing extra makes the cast throw.
        pay = intent.extras?.get("amount") as Int
        type = intent.extras?.get("type") as Int
        cash = App.kv.decodeDouble("babaCoin", 0.0).toInt()
        // For order payments, the account row shows the unavailable text and hides its check icon,
        // whatever the balance is.
        if (type != 0) {
            //启动特殊赋值
            order_id = intent.extras?.get("orderId") as Long
            findViewById<TextView>(R.id.zh_txt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.zh_txt).text = "暂不可用"
            findViewById<ImageView>(R.id.zh_check).visibility = View.GONE
        } else {
            // For example, a cash of 50 and pay of 30 keeps the account option with an off icon. A
            // cash of 20 hides the icon and shows the hint text instead.
            if (cash >= pay) {
                findViewById<ImageView>(R.id.zh_check).setImageResource(R.drawable.off)
                findViewById<TextView>(R.id.zh_txt).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.zh_txt).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.zh_check).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.amount).text = "$pay.00"
        getPresenter().Presenter()
        // Binds the wait dialog that the pay buttons open and the SDK callbacks close.
        DialogView.init(context, this)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text = "收银台"
        // Each click stream uses throttleFirst of one second, so taps within a second of the first
        // are dropped and cannot send duplicate payment requests.
        RxView.clicks(findViewById<ImageView>(R.id.top_flot)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        // The three row clicks only switch which pay button is visible and which check icon is
        // lit. The method actually used is decided by the button the user then presses.
        RxView.clicks(findViewById<RelativeLayout>(R.id.icon1)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            findViewById<Button>(R.id.alipay).visibility = View.VISIBLE
            findViewById<Button>(R.id.wxpay).visibility = View.GONE
            findViewById<Button>(R.id.zhpay).visibility = View.GONE
            findViewById<ImageView>(R.id.ali_check).setImageResource(R.drawable.alibut)
            findViewById<ImageView>(R.id.wx_check).setImageResource(R.drawable.off)
            findViewById<ImageView>(R.id.zh_check).setImageResource(R.drawable.off)
        }
        RxView.clicks(findViewById<RelativeLayout>(R.id.icon2)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            findViewById<Button>(R.id.alipay).visibility = View.GONE
            findViewById<Button>(R.id.wxpay).visibility = View.VISIBLE
            findViewById<Button>(R.id.zhpay).visibility = View.GONE
            findViewById<ImageView>(R.id.ali_check).setImageResource(R.drawable.off)
            findViewById<ImageView>(R.id.wx_check).setImageResource(R.drawable.wxbut)
            findViewById<ImageView>(R.id.zh_check).setImageResource(R.drawable.off)
        }
        RxView.clicks(findViewById<RelativeLayout>(R.id.icon)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            findViewById<Button>(R.id.alipay).visibility = View.GONE
            findViewById<Button>(R.id.wxpay).visibility = View.GONE
            findViewById<Button>(R.id.zhpay).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ali_check).setImageResource(R.drawable.off)
            findViewById<ImageView>(R.id.wx_check).setImageResource(R.drawable.off)
            findViewById<ImageView>(R.id.zh_check).setImageResource(R.drawable.c1)
        }
        RxView.clicks(findViewById<Button>(R.id.alipay)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (agreed) {
                paytype = 2
                DialogView.btnWaitDialog("支付宝付款中,请稍后")
                // Type 0 pays the amount with method 2. Type 1 pays the order. Any other type
                // closes the dialog again and shows a toast, because no presenter call follows.
                when (type) {
                    0 -> {
                        getPresenter().pays(pay, 2)
                    }
                    1 -> {
                        getPresenter().alipayOrder(order_id, 2)
                    }
                    else -> {
                        DialogView.btnWaitDialogDiss()
                        Toast.makeText(context, "暂不支持", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(context, "请先同意相关协议", Toast.LENGTH_SHORT).show()
            }
        }
        RxView.clicks(findViewById<Button>(R.id.wxpay)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (agreed) {
                DialogView.btnWaitDialog("微信支付中,请稍后")
                paytype = 1
                // Same routing as the Alipay button but with method 1, using wxpayOrder for type
                // 1.
                when (type) {
                    0 -> {
                        getPresenter().pays(pay, 1)
                    }
                    1 -> {
                        getPresenter().wxpayOrder(order_id, 1)
                    }
                    else -> {
                        DialogView.btnWaitDialogDiss()
                        Toast.makeText(context, "暂不支持", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(context, "请先同意相关协议", Toast.LENGTH_SHORT).show()
            }
        }
        RxView.clicks(findViewById<Button>(R.id.zhpay)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (agreed) {
                DialogView.btnWaitDialog("账户支付中,请稍后")
                paytype = 3
                // Method 3 is passed in every branch. Type 1 goes through wxpayOrder and type 2
                // goes through alipayOrder.
                when (type) {
                    0 -> {
                        getPresenter().pays(pay, 3)
                    }
                    1 -> {
                        getPresenter().wxpayOrder(order_id, 3)
                    }
                    2 -> {
                        getPresenter().alipayOrder(order_id, 3)
                    }
                }
            } else {
                Toast.makeText(context, "请先同意相关协议", Toast.LENGTH_SHORT).show()
            }
        }
        RxView.clicks(findViewById<ImageView>(R.id.agree)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Flips agreed and loads the matching on or off drawable into the same ImageView.
            findViewById<ImageView>(R.id.agree).post {
                agreed = if (agreed) {
                    Glide.with(context).load(R.drawable.off).into(findViewById<ImageView>(R.id.agree))
                    false
                } else {
                    Glide.with(context).load(R.drawable.on).into(findViewById<ImageView>(R.id.agree))
                    true
                }
            }
        }
        RxView.clicks(findViewById<TextView>(R.id.commission)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Opens the web page named "recharge_privacy" that the agreement text refers to.
            val intents = Intent(this, WebViewActivity::class.java)
            intents.putExtra("name", "recharge_privacy")
            startActivity(intents)
        }
    }

    override fun initData() {
        super.initData()

    }

    override fun onResume() {
        super.onResume()
        // Clears this activity's bus registration before subscribing again on each resume. The new
        // disposable is registered under this activity at the end, and onDestroy clears it again.
        RxBus.unRegister(this)
        val disposable = RxBus.rxBus.ofType(EventBean::class.java).subscribe { bean ->
            if ((bean?.sendtime!!) >= activitytime) {
                if (bean.key == "wx_pay") {
                    activitytime = Date().time
                    // A content of 0 means success and anything else means failure. This matches
                    // the 0 or 1 that mHandler sends for Alipay.
                    if (bean.content.toString().toInt() == 0) {
                        if (!paysucc) {
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                            // For type 0, the amount is added to the stored "account" total, so a
                            // total of 100 plus a pay of 30 stores 130. Both branches set
                            // "refresh" to true.
                            if (type == 0) {
                                val acc = App.kv.decodeInt("account", 0)
                                App.kv.encode("account",acc + pay)
                                App.kv.encode("refresh",true)
                            } else {
                                App.kv.encode("refresh",true)
                            }
                            finish()
                            paysucc = true
                        }
                    } else {
                        if (!paysucc) {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                            // On failure the screen stays open so the user can try again, and
                            // activitytime moves forward past this event.
                            activitytime = Date().time
                            paysucc = false
                        }
                    }
                } else if (bean.key == "ali_pay") {
                    activitytime = Date().time
                    if (bean.content.toString().toInt() == 0) {
                        if (!paysucc) {
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                            if (type == 0) {
                                val acc = App.kv.decodeInt("account", 0)
                                App.kv.encode("account",acc + pay)
                                App.kv.encode("refresh",true)
                            } else {
                                App.kv.encode("refresh",true)
                            }
                            finish()
                            paysucc = true
                        }
                    } else {
                        if (!paysucc) {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                            activitytime = Date().time
                            paysucc = false
                        }
                    }
                }
            }

        }
        disposable.registerInBus(this)
    }

    //微信支付调用
    override fun wxpay(data: Map<String, String>) {
        // Closes the wait dialog opened by the button, then copies the presenter's map into the
        // WeChat PayReq. A missing key leaves that field null. App.wxapi must already be set
        // before this runs, or the `!!` throws.
        DialogView.btnWaitDialogDiss()
        val payReq = PayReq()
        //应用id
        payReq.appId = data["appid"]
        //商户号
        payReq.partnerId = data["partnerid"]
        //预支付订单号
        payReq.prepayId = data["prepayid"]
        //商家根据财付通文档填写的数据和签名    扩展字段。这里填写为"Sign=WXPay"即可。
        payReq.packageValue = data["package"]
        //随机串，防重发
        payReq.nonceStr = data["noncestr"]
        //时间戳，防重发
        payReq.timeStamp = data["timestamp"]
        //商家根据文档填写的签名
        payReq.sign = data["sign"]
        App.Companion.wxapi!!.sendReq(payReq)
    }

    //支付宝支付调用
    override fun alipay(data: String) {
        DialogView.btnWaitDialogDiss()
        // The result map from payV2 is passed to mHandler as message what 1, so it is handled back
        // on the handler's thread rather than on this worker thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            //调用payV2即可获取支付结果
            val result = alipay.payV2(data, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        //必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription registered in onResume.
        RxBus.unRegister(this)
    }

    /**
     * Created while the activity is constructed, so this Handler runs on the main thread's looper.
     * It turns each Alipay result into an "ali_pay" EventBean, so Alipay and WeChat results share
     * the onResume handler.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val resultObj = msg.obj
                    // msg.obj is the map that payV2 returned, wrapped here to read result and
                    // resultStatus.
                    val payResult = PayResult(resultObj as Map<String?, String?>)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    System.out.println("支付信息$payResult")
                    // A resultStatus of "9000" sends content 0 (success). Every other status sends
                    // 1, which the subscription treats as failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxBus.send(EventBean("ali_pay", 0, Date().time))
                    } else {
                        RxBus.send(EventBean("ali_pay", 1, Date().time))
                    }
                }
                else -> {
                }
            }
        }
    }
}
