/*
 * Moves Domination data between the view and DominationModel. price and pay go down to the model,
 * while data and pay_res bring combo lists and payment results back up to the view. Presenter must
 * run before these calls so the model can reach this presenter.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.bean.Dom
import com.bradavo.choco.ui.contract.DominationContract
import com.bradavo.choco.ui.model.DominationModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class DominationPresenter:BaseMvpPresenter<DominationContract.IView, DominationContract.IModel>()
    ,DominationContract.IPresenter{
    override fun registerModel(): Class<out DominationContract.IModel> {
        return DominationModel::class.java
    }

    override fun Presenter() {
        model.Model(this)
    }

    override fun price(device: String) {
        model.price(device)
    }

    override fun data(combos:List<Dom>) {
        mvpView.data(combos)
    }

    override fun pay_res(data:Map<String,Any>){
        mvpView.pay_res(data)
    }
    /**
     * All eight arguments are forwarded in the same order without checks.
     */
    override fun pay(payType: Int, deviceId: String, unitPrice: Double, unitTime: Int, startTime: Long, endTime: Long, content: String, mediaJson: String) {
        model.pay(payType,deviceId,unitPrice,unitTime,startTime,endTime,content,mediaJson)
    }
}
