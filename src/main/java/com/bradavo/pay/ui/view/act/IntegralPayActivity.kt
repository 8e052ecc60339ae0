/*
 * Top-up screen: the user picks one of two payment types, and the pay button asks the presenter to
 * pay the amount typed in `pay_with`. The presenter answers through `wxpay` (builds a `PayReq` for
 * `App.wxapi`) or `alipay` (runs `PayTask` on a worker thread and posts the result map to
 * `mHandler`, which turns it into an "ali_pay" `EventBean` on `RxBus`). `onResume` subscribes to
 * `RxBus` and handles "wx_pay" and "ali_pay" events that are not older than `activitytime`. On
 * success it shows a toast, updates the stored "account" and "refresh" values and finishes. On
 * failure it only shows a toast.
 */
package com.bradavo.pay.ui.view.act

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.pay.R
import com.bradavo.pay.aliapi.PayResult
import com.bradavo.pay.ui.contract.IntegralPayContract
import com.bradavo.pay.ui.presenter.IntegralPayPresenter
import com.tencent.mm.opensdk.modelpay.PayReq

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_integralpay.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class IntegralPayActivity : BaseMvpAppCompatActivity<IntegralPayContract.IPresenter>(),
    IntegralPayContract.IView {
    /**
     * Tells the base MVP class which presenter to create. The `presenter` calls below go to that
     * instance.
     */
    override fun registerPresenter(): Class<IntegralPayPresenter> {
        return IntegralPayPresenter::class.java
    }

    private lateinit var context: Context
    /**
     * Event cut-off time: `onResume` ignores bus events whose `sendtime` is earlier than this.
     * Each handled event moves it forward to the current time.
     */
    private var activitytime: Long = Date().time
    /**
     * Set after the first success so a repeated success event cannot show the toast or add to
     * "account" a second time.
     */
    private var paysucc = false
    override fun getLayoutId(): Int {
        return R.layout.activity_integralpay
    }


    /**
     * 1 is chosen by `icon1` and 2 by `icon2`, and the value is passed unchanged to
     * `presenter.pay`. It starts at 1, matching the `icon1` selection.
     */
    private var pay_type = 1

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorBlank(this, R.color.white)
        presenter.Presenter()
        top_titles.text = "充值"
        DialogView.init(context, this)
    }


    override fun initView() {
        super.initView()
        // `throttleFirst` keeps only the first click in each one-second window, so a double tap
        // fires once, for example one pay request instead of two.
        RxView.clicks(top_flots).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }

        // `icon1` highlights `wx_check` with `wxbut` and turns `ali_check` off. `icon2` below does
        // the reverse.
        RxView.clicks(icon1).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pay_type = 1
            ali_check.setImageResource(R.drawable.off)
            wx_check.setImageResource(R.drawable.wxbut)
        }

        RxView.clicks(icon2).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pay_type = 2
            ali_check.setImageResource(R.drawable.alibut)
            wx_check.setImageResource(R.drawable.off)
        }
        RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The raw text of `pay_with` is sent unparsed. "refresh" is set here, before any
            // payment result exists.
            presenter.pay(pay_type,pay_with.text.toString())
            App.kv.encode("refresh", true)
        }
    }

    private var pay = 0

    override fun initData() {
        super.initData()
    }

    /**
     * Fills `PayReq` from the presenter's map. A missing key leaves that field null. The outcome
     * is expected later as a "wx_pay" event in `onResume`.
     */
    override fun wxpay(body: Map<String, String>) {
        DialogView.btnWaitDialogDiss()
        val req = PayReq()
        req.appId = body["appid"]
        req.partnerId = body["partnerid"]
        req.prepayId = body["prepayid"]
        req.packageValue = body["package"]
        req.nonceStr = body["noncestr"]
        req.timeStamp = body["timestamp"]
        req.sign = body["sign"]
        App.wxapi.sendReq(req)
    }


    override fun alipay(body: String) {
        DialogView.btnWaitDialogDiss()
        // `payV2` blocks until the user finishes in the Alipay flow, so it runs on a new thread.
        // The result map goes back through `mHandler` with `what = 1`.
        val payRunnable = Runnable {
            val authInfo = body
            val alipay = PayTask(this@IntegralPayActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(authInfo, true)
            println("预授权返回" + Gson().toJson(result))

            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * The no-argument `Handler` uses the creating thread's looper, so results come back on the UI
     * thread. It maps status "9000" to content 0 and any other status to 1. Each event is stamped
     * with the current time so it passes the `activitytime` filter.
     */
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val result = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo: String = result.getResult() // 同步返回需要验证的信息
                    val resultStatus: String = result.getResultStatus()
                    println("数据$resultInfo")
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxBus.send(
                            EventBean(
                                "ali_pay",
                                0,
                                Date().time
                            )
                        )
                    } else {
                        RxBus.send(
                            EventBean(
                                "ali_pay",
                                1,
                                Date().time
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Unregistering first stops repeated `onResume` calls from stacking duplicate
        // subscriptions.
        RxBus.unRegister(this)
        val disposable = RxBus.observe<EventBean>().subscribe {
            // Example: `activitytime` is 1000, so an event sent at 1500 is handled and the cut-off
            // moves to now. A later-delivered event stamped 1200 is then dropped. `!!` throws if
            // the event or its `sendtime` is null.
            if (it?.sendtime!! >= activitytime) {
                when (it.key) {
                    "wx_pay" -> {
                        activitytime = Date().time
                        // Content 0 means success and any other integer means failure. Non-numeric
                        // content throws `NumberFormatException`.
                        when (it.content.toString().toInt()) {
                            0 -> {
                                if (!paysucc) {
                                    Toast.makeText(
                                        context,
                                        "支付成功",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // Adds `pay` to the stored "account", which reads as 0 when
                                    // nothing is stored yet.
                                    val oldmoey = App.kv.decodeInt("account", 0)
                                    App.kv.encode("account", (oldmoey + pay))
                                    App.kv.encode("refresh", true)
                                    finish()
                                    paysucc = true
                                }

                            }
                            else -> {
                                if (!paysucc) {
                                    Toast.makeText(
                                        context,
                                        "支付失败",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // After a failure the screen stays open with `paysucc` false,
                                    // so the user can tap pay again.
                                    activitytime = Date().time
                                    paysucc = false
                                }
                            }
                        }

                    }
                    "ali_pay" -> {
                        // Same handling as the "wx_pay" branch, for the events posted by
                        // `mHandler`.
                        activitytime = Date().time
                        when (it.content.toString().toInt()) {
                            0 -> {
                                if (!paysucc) {
                                    Toast.makeText(
                                        context,
                                        "支付成功",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    val oldmoey = App.kv.decodeInt("account", 0)
                                    App.kv.encode("account", (oldmoey + pay))
                                    App.kv.encode("refresh", true)
                                    finish()
                                    paysucc = true
                                }
                            }
                            else -> {
                                if (!paysucc) {
                                    Toast.makeText(
                                        context,
                                        "支付失败",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    activitytime = Date().time
                                    paysucc = false
                                }
                            }
                        }
                    }
                }
            }

        }
        // Ties the subscription to this activity so `RxBus.unRegister(this)` can release it.
        disposable.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bus subscription so no events reach a destroyed activity.
        RxBus.unRegister(this)
    }
}
