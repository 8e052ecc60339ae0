/*
 * Shows one order's details. init takes the order id from the launching intent, initData asks the
 * presenter to load that order, and the presenter returns it through data, which fills the views
 * and keeps the amount due. The pay button opens PayActivity with the order id and that amount,
 * and onResume reloads the order when a shared "refresh" flag is set.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.pay.ui.view.act.PayActivity
import com.bradavo.user.R
import com.bradavo.user.ui.contract.OrderDetailsContract
import com.bradavo.user.ui.presenter.OrderDetailsPresenter

import io.reactivex.Observer
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.bank_orderdetails.*

import mvp.ljb.kt.act.BaseMvpActivity

/**
 * 订单详情
 */
class OrderDetailsActivity :
    BaseMvpActivity<OrderDetailsContract.IPresenter>(),
    OrderDetailsContract.IView {

    override fun registerPresenter() = OrderDetailsPresenter::class.java


    /**
     * Holds this activity so the click listeners, which are anonymous objects, can build intents
     * from it.
     */
    private lateinit var context: Context

    private var orderId = 0L
    /**
     * The amount due as a whole number, set by data. It stays 0 until the order has loaded, so a
     * tap on pay before then sends 0.
     */
    private var pay_nums = 0

    /**
     * 订单状态:1:未支付;2:已完成;3:发布中;4:审核中;5:已退款
     */
    private val type = arrayListOf("", "未支付", "已完成", "发布中", "审核中", "已退款")

    /**
     * 广告状态:1:等待播放;2:播放中;3:结束
     */
    private val types = arrayListOf("", "等待播放", "播放中", "结束")


    companion object {
        lateinit var observer: (@JvmSuppressWildcards Observer<@JvmSuppressWildcards MutableMap<String, Any>>)
    }

    override fun getLayoutId(): Int = R.layout.bank_orderdetails

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        getPresenter().Presenter()
        val intent = intent
        val bundle = intent.extras
        // The launching intent must carry extras with "order_id" stored as a Long. If the extras
        // are missing the !! throws, and any other type makes the cast throw.
        orderId = bundle!!.get("order_id") as Long
    }

    override fun initView() {
        super.initView()
        top_title.text = "订单详情"
        //返回
        RxView.clicks(top_flot)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any?> {
                override fun accept(any: Any?) {
                    finish()
                }
            })

        RxView.clicks(pay)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any?> {
                // throttleFirst lets one tap per second through, so a quick double tap opens
                // PayActivity only once.
                override fun accept(any: Any?) {
                    val intent = Intent(context, PayActivity::class.java)
                    intent.putExtra("type", 2)
                    intent.putExtra("orderId", orderId)
                    intent.putExtra("amount", pay_nums)
                    startActivity(intent)
                }
            })


    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the reload, so each time it is set it causes exactly one
        // reload.
        if (App.kv.decodeBool("refresh")) {
            App.kv.encode("refresh", false)
            getPresenter().order(context, orderId)
        }
    }

    override fun initData() {
        super.initData()
        getPresenter().order(context, orderId)
    }

    override fun data(data: Map<String, Any>) {
        //订单id
        order_sn.text = data["orderId"].toString().toDouble().toLong().toString()
        //设备数量
        device_total.text = data["deviceNum"].toString().toDouble().toInt().toString()
        //订单状态
        device_no.text = data["orderStatus"].toString()
        //播放时长
        menu_no.text = data["playDuration"].toString()
        //投放时间
        start_time_display.text = Constants.formatData(
            data["startTime"].toString().toDouble().toLong()
        )
        //结束时间
        end_time_display.text = Constants.formatData(
            data["endTime"].toString().toDouble().toLong()
        )
        //内容
        use_time.text = data["content"].toString()
        //收费标准
        charge_pal_price.text = data["feeScale"].toString()
        //应付金额
        charge_pal_capping_price.text = data["payMoney"].toString().toDouble().toString()
        // Truncates rather than rounds, so a payMoney of 12.9 is passed to PayActivity as 12.
        pay_nums = data["payMoney"].toString().toDouble().toInt()
        //支付时间
        pay_ctime_display.text = Constants.formatData(
            data["payTime"].toString().toDouble().toLong()
        )
    }


}
