/*
 * Shows the details of one order, named by the "orderId" extra, and lets the user pay for it if it
 * is still unpaid. The order is requested from the presenter in initData, and again in onResume
 * when the stored "refresh" flag is set. data() takes the order as a map and fills the screen,
 * with a separate layout for the unpaid and completed states. The pay button waits 3 seconds
 * before opening payment, unless a matching "paySuccess" bus event has set succtype in that time.
 * The bus subscription and the shared timer are released in onDestroy.
 */
package com.bradavo.user.ui.view.act

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.interfaces.OnNotificationClickListener
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.pay.ui.view.act.PayActivity
import com.bradavo.pay.ui.view.act.WalletActivity
import com.bradavo.user.R
import com.bradavo.user.ui.contract.OrderDetailContract
import com.bradavo.user.ui.presenter.OrderDetailPresenter
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.bank_orderdetail.*
import mvp.ljb.kt.act.BaseMvpAppCompatActivity

@Route(path = "/user/orderdetail")
class OrderDetailActivity: BaseMvpAppCompatActivity<OrderDetailContract.IPresenter>(), OrderDetailContract.IView {
    /**
     * Assigned in init; the click handlers and data() use it for intents and Glide.
     */
    lateinit var context: Context
    /**
     * One timer for the whole screen, used for the delayed pay check; onDestroy cancels it.
     */
    val timer = Timer()
    /**
     * Milliseconds threshold: bus events sent before it are ignored, and it moves forward each
     * time a payment event is handled.
     */
    private var activitytime: Long = Date().getTime()
    private var type: Int = 1

    var pay_nums:Int = 0 //支付金额
    /**
     * Filled by data() from "batteryId"; payment events must carry the same battery to count.
     */
    private var battery_id: Long = 0
    var orderId=""
    /**
     * Set true only by a matching "paySuccess" event, which stops the pending pay click from
     * opening PayActivity.
     */
    var succtype=false
    override fun registerPresenter(): Class<OrderDetailPresenter> {
        return OrderDetailPresenter::class.java
    }

    override fun getLayoutId(): Int = R.layout.bank_orderdetail

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context=this
        Constants.setStatusBarWhite(this)
        DialogView.init(context,this)
        val intent = getIntent()
        val bundle = intent.extras
        // The "orderId" extra must be present and a String; otherwise the `!!` or the cast throws.
        orderId = bundle!!.get("orderId") as String
        presenter.Presenter()

    }
    override fun initView() {
        super.initView()

        RxView.clicks(imageView11).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            finish()
        }
        RxView.clicks(relativeLayout5).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            val intent =Intent(context,FeedbackActivity::class.java)
            intent.putExtra("orderId",orderId)
            startActivity(intent)
        }
        // Taps within 3 seconds of an accepted tap are dropped, matching the 3000 ms delay below.
        RxView.clicks(pay).throttleFirst(3,TimeUnit.SECONDS).subscribe {
            DialogView.btnWaitDialog("检查订单状态中,请稍后")
            // The task runs on the Timer thread, so pay.post moves the dialog and activity work
            // back to the main thread.
            timer.schedule(object: TimerTask() {
                override fun run() {
                    pay.post {
                        DialogView.btnWaitDialogDiss()
                        if(!succtype){
                            val intent =Intent(context,PayActivity::class.java)
                            intent.putExtra("type",1)
                            // The id is sent as a Long, so an orderId that is not an integer
                            // throws here.
                            intent.putExtra("orderId",orderId.toLong())
                            intent.putExtra("amount",pay_nums)
                            startActivity(intent)
                        }
                    }
                }
            }, 3000)
        }
    }
    override fun initData() {
        super.initData()
        presenter.order(orderId)
    }

    override fun onResume() {
        super.onResume()
        // Removing any earlier registration first means repeated resumes never leave two
        // subscriptions on the bus.
        RxBus.unRegister(this)
        // The flag is cleared before the request so the order is refetched only once per set.
        if(App.kv.decodeBool("refresh")){
            App.kv.encode("refresh",false)
            presenter.order(orderId)
        }
        val disposable = RxBus.observe<EventBean>()
                .subscribe { t: EventBean? ->
                    if(t?.sendtime!!>= activitytime!!){
                        if (t.key=="mqtt"){
                            val notifyBean: Map<String, Any> = Gson().fromJson(t.content.toString(), object : TypeToken<Map<String, Any>>() {}.type)
                            val type = notifyBean.get("type").toString()
                            if (type == "paySuccess"){
                                // The threshold moves forward for every paySuccess, even when the
                                // client or order does not match.
                                activitytime = Date().getTime()
                                // Only notifications addressed to this device's AndroidID are
                                // acted on.
                                if(notifyBean.get("client").toString()==App.AndroidID ){
                                    println("完成页面消息borrow/${t.content}")
                                    if(notifyBean.get("orderId").toString() == orderId  && notifyBean.get("batteryId").toString().toDouble().toLong() == battery_id ){
                                        succtype= true
                                        presenter.order(orderId)
                                    }
                                }
                            }else if (type == "payFailed"){
                                activitytime = Date().getTime()
                                if(notifyBean.get("client").toString()==App.AndroidID ){
                                    println("完成页面消息borrow/${t.content}")
                                    if(notifyBean.get("orderId").toString() == orderId  && notifyBean.get("batteryId").toString().toDouble().toLong() == battery_id ){
                                        // A failed payment shows the pay button again so the user
                                        // can retry.
                                        pay.visibility = View.VISIBLE
                                    }
                                }
                            }

                        }

                    }
                }
        disposable.registerInBus(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        //这个页面有订阅信息，在这里设置取消订阅，（如果其他地方没有关闭也需要设置取消订阅）
        RxBus.unRegister(this)
        timer.cancel()
    }
    override fun data(data: Map<String, Any>) {
        // Status strings come from the order map: "未支付" sets up the unpaid layout with the pay
        // button, and "已完成" sets up the completed layout with the feedback entry.
        when(data["orderStatus"].toString()){
             "未支付"->{
                 order_status.post { //是RxJava切换到主线程类似的方法
                     textView30.setText("总金额")
                     textView32.setText("应付金额")
                     Glide.with(context)
                             .load(R.drawable.od_ico2)
                             .into(order_status_ima)
                     // Whole units only: a payMoney of 12.8 becomes 12.
                     pay_nums=data["payMoney"].toString().toDouble().toInt()
                     relativeLayout5.visibility=View.GONE
                     pay.visibility=View.VISIBLE
                 }
             }
             "已完成" ->{
                 order_status.post { //是RxJava切换到主线程类似的方法

                     Glide.with(context)
                             .load(R.drawable.od_ico1)
                             .into(order_status_ima)
                     //修改标题 金额 时间
                     textView30.setText("支付金额")
                     textView32.setText("支付时间")
                     relativeLayout5.visibility=View.VISIBLE
                     pay.visibility=View.GONE
                 }
                 if (type == 0)
                 {
                     DialogView.btnCustomNotification("账户动态","吧豆到账1.0个，点击查看", true, object : OnNotificationClickListener {
                         override fun onClick() {
                             val intent = Intent(context, WalletActivity::class.java)
                             intent.putExtra("user_id",0)
                             startActivity(intent)
                         }
                     })
                 }
             }
         }
        // Numeric fields arrive as Double text, for example "1024.0", and become "1024" via Long.
        order_sn.text=data["orderId"].toString().toDouble().toLong().toString()
        order_status.text=data["orderStatus"].toString()
        device_no.text=data["deviceNo"].toString()
        menu_no.text=data["batteryId"].toString().toDouble().toInt().toString()
        battery_id=data["batteryId"].toString().toDouble().toLong()
        address_str.text=data["borrowAddress"].toString()
        start_time_display.text= Constants.formatData(data["borrowTime"].toString().toDouble().toLong())
        address_strs.text=data["returnAddress"].toString()
        end_time_display.text= Constants.formatData(data["returnTime"].toString().toDouble().toLong())
        charge_pal_price.text=(data["chargePalPrice"].toString()+"元/"+data["chargePalTime"].toString()+"分钟")
        pay_price.text=data["payMoney"].toString()
        pay_ctime_display.text= Constants.formatData(data["payTime"].toString().toDouble().toLong())
        // The difference is taken as seconds. With borrowTime 1000 and returnTime 8500, the
        // difference is 7500, 7500 % 3600 = 300, and 300 / 60 = 5 minutes.
        var minutes=(data["returnTime"].toString().toDouble().toLong()-data["borrowTime"].toString().toDouble().toLong())%3600/60.toDouble().roundToInt()
        // Same 7500 seconds: 7500 / 3600 = 2 hours in integer division, so use_time reads
        // "2小时5分钟".
        var hours=((data["returnTime"].toString().toDouble().toLong()-data["borrowTime"].toString().toDouble().toLong())/3600).toDouble().roundToInt()
        use_time.text=hours.toString()+"小时"+minutes.toString()+"分钟"
        // Builds the billing-rules text from the free minutes, the billing period, its price and
        // the daily and total caps, each truncated to an Int before display.
        textView34.text="前"+data["freeTime"].toString().toDouble().toInt().toString()+"分钟内免费，超出即按"+data["chargePalTime"].toString().toDouble().toInt().toString()+"分钟"+data["chargePalPrice"].toString().toDouble().toInt().toString()+"元计费，不足"+data["chargePalTime"].toString().toDouble().toInt().toString()+"分钟按"+data["chargePalTime"].toString().toDouble().toInt().toString()+"分钟计算；每24小时"+data["chargePalCappingPrice"].toString().toDouble().toInt().toString()+"元封顶，总封顶金额"+data["chargePalTotalCappingPrice"].toString().toDouble().toInt().toString()+"元"

    }
}
