/*
 * Sends a withdraw amount to WithdrawModel, still as the raw String, and forwards the Map<String,
 * Any> it receives in data to the view. Presenter() gives the model this presenter through
 * Model(this).
 */
package com.bradavo.pay.ui.presenter

import com.bradavo.pay.ui.contract.WithdrawContract
import com.bradavo.pay.ui.model.WithdrawModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class WithdrawPresenter : BaseMvpPresenter<WithdrawContract.IView, WithdrawContract.IModel>(),WithdrawContract.IPresenter{

    override fun registerModel(): Class<WithdrawModel> = WithdrawModel::class.java


    override fun Presenter() {
        getModel().Model(this)
    }

    override fun withdraw(amount: String) {
        getModel().withdraw(amount)
    }

    override fun data(map: Map<String,Any>) {
        getMvpView().data(map)
    }

}
