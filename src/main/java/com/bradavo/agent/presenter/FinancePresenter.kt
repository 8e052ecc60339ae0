/*
 * Asks the model for wallet data and passes the balance it gets back to the view.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.FinanceContract
import com.bradavo.agent.model.FinanceModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class FinancePresenter :
        BaseMvpPresenter<FinanceContract.IView, FinanceContract.IModel>(),FinanceContract.IPresenter{
    override fun registerModel(): Class<FinanceModel>? {
        return FinanceModel::class.java;
    }

    /**
     * This presenter has no separate setup method, so the model receives this presenter with each
     * wallet call instead.
     */
    override fun wallet() {
        getModel().wallet(this)
    }

    override fun balance(num: Double) {
        getMvpView().balance(num)
    }
}
