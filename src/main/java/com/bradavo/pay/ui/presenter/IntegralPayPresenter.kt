/*
 * Sends a pay request, made of payType and text, to IntegralPayModel. It then passes the wxpay
 * string map and the alipay string it receives on to the view unchanged. Presenter() gives the
 * model this presenter through Model(this).
 */
package com.bradavo.pay.ui.presenter

import com.bradavo.pay.ui.contract.IntegralPayContract
import com.bradavo.pay.ui.model.IntegralPayModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class IntegralPayPresenter: BaseMvpPresenter<IntegralPayContract.IView, IntegralPayContract.IModel>(),IntegralPayContract.IPresenter{

    override fun registerModel(): Class<IntegralPayModel> =IntegralPayModel::class.java

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun pay(payType: Int, text: String) {
        getModel().pay(payType,text)
    }

    override fun wxpay(map: Map<String,String>) {
        getMvpView().wxpay(map)
    }

    override fun alipay(data: String) {
        getMvpView().alipay(data)
    }

}
