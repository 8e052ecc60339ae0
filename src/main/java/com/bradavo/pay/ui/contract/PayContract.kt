/*
 * Declares the roles for paying either a plain amount or an existing order. The model's order
 * calls report back through the presenter's wxpay or alipay, which pass the result on to the
 * view's methods of the same names.
 */
package com.bradavo.pay.ui.contract

import com.bradavo.pay.ui.presenter.PayPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface PayContract {
    interface IView: IViewContract{
        fun wxpay(data: Map<String, String>)
        fun alipay(data: String)
    }
    interface IPresenter: IPresenterContract{
        fun Presenter()
        /**
         * In PayModel, pay is sent as the amount form parameter and payType as its own parameter.
         */
        fun pays(pay: Int, payType: Int)
        /**
         * Each order call puts the order id into the request path.
         */
        fun wxpayOrder(orderId: Long, payType: Int)
        fun alipayOrder(orderId: Long, payType: Int)
        fun wxpay(data: Map<String, String>)
        fun alipay(data: String)
    }
    interface IModel: IModelContract{
        fun Model(payPresenter: PayPresenter)
        fun pays(pay: Int, payType: Int)
        fun wxpayOrder(orderId: Long, payType: Int)
        fun alipayOrder(orderId: Long, payType: Int)
    }
}
