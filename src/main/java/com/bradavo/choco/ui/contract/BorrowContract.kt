/*
 * Declares the roles for borrowing from a device. The model reports to the presenter through data
 * with a sequence number, or through alidata with an Alipay string. BorrowModel sends 1 for the
 * device lookup and 2 for a WeChat order.
 */
package com.bradavo.choco.ui.contract

import com.google.gson.JsonObject
import com.bradavo.choco.ui.presenter.BorrowPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface BorrowContract {
    interface IModel : IModelContract {
        fun Model(borrowPresenter: BorrowPresenter)
        fun device(deviceNo: String)   //设置设备号
        fun alipay(deviceId: String)   //支付宝支付
        fun wxpay(deviceId: String)   //微信支付
    }

    interface IView : IViewContract {
        fun device(data: Map<String, *>) //设置设备号结果
        fun wxdata(body: Map<String, String>) //微信支付结果
        fun alidata(body: String)  //支付宝支付结果
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()//创建Model层,并与该层进行绑定
        fun device(deviceNo: String) //设置设备号
        fun alipay(deviceId: String)  //支付宝支付
        fun wxpay(deviceId: String)  //微信支付
        /**
         * The JsonObject is a result bean's data object, and the sequence number tells the
         * presenter which request it answers.
         */
        fun data(body: JsonObject, sequence: Int)   //分发结果
        fun alidata(body: String)  //支付宝信息
    }
}
