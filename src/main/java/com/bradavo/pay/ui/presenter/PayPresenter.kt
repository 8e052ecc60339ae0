/*
 * Forwards three payment requests to PayModel: pays with pay and payType, and wxpayOrder or
 * alipayOrder for an existing orderId with a payType. The wxpay map and the alipay string it
 * receives go straight to the view. Presenter() gives the model this presenter through
 * Model(this).
 */
package com.bradavo.pay.ui.presenter

import com.bradavo.pay.ui.contract.PayContract
import com.bradavo.pay.ui.model.PayModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class PayPresenter : BaseMvpPresenter<PayContract.IView, PayContract.IModel>(), PayContract.IPresenter {

    override fun registerModel(): Class<PayModel> = PayModel::class.java


    override fun pays(pay: Int, payType: Int) {
        getModel().pays(pay, payType)
    }

    override fun wxpay(data: Map<String, String>) {
        getMvpView().wxpay(data)
    }

    override fun alipay(data: String) {
        getMvpView().alipay(data)
    }

    override fun wxpayOrder(orderId: Long, payType: Int) {
        getModel().wxpayOrder(orderId, payType)
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun alipayOrder(orderId: Long, payType: Int) {
        getModel().alipayOrder(orderId, payType)
    }


}
