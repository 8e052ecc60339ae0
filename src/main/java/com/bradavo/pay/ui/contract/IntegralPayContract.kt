/*
 * Declares the roles for a recharge flow. The model posts a payment chosen by type and text. Its
 * result reaches the presenter as a string map through wxpay or as one string through alipay, and
 * the view receives it through the method of the same name.
 */
package com.bradavo.pay.ui.contract

import com.bradavo.pay.ui.presenter.IntegralPayPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface IntegralPayContract {
    interface IView: IViewContract{
        fun wxpay(map: Map<String, String>)
        fun alipay(data: String)
    }
    interface IPresenter: IPresenterContract{
        fun Presenter()
        fun pay( payType: Int,text: String)
        fun wxpay(map: Map<String, String>)
        fun alipay(data: String)
    }
    interface IModel: IModelContract{
        fun Model(integralPayPresenter: IntegralPayPresenter)
        fun pay(payType: Int,text: String)
    }
}
