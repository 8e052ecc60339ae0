package com.bradavo.pay.ui.presenter

import com.bradavo.pay.ui.contract.PayContract
import com.bradavo.pay.ui.model.PayModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class PayPresenter : BaseMvpPresenter<PayContract.IView, PayContract.IModel>(), PayContract.IPresenter {

    override fun registerModel(): Class<PayModel> = PayModel::class.java


    override fun pays(pay: Int, id: Int) {
        getModel().pays(pay, id)
    }

    override fun wxpay(data: Map<String, String>) {
        getMvpView().wxpay(data)
    }

    override fun alipay(data: String) {
        getMvpView().alipay(data)
    }

    override fun pays1(orderId: Long, pay: Int) {
        getModel().pays1(orderId, pay)
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun pays2(orderId: Long, pay: Int) {
        getModel().pays2(orderId, pay)
    }


}
