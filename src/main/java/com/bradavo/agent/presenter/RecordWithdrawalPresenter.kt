/*
 * Forwards a withdrawal record query with a single setting to the model and passes the returned
 * Withdrawal list to the view unchanged.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.bean.Withdrawal
import com.bradavo.agent.contract.RecordWithdrawalContract
import com.bradavo.agent.model.RecordWithdrawalModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class RecordWithdrawalPresenter :
        BaseMvpPresenter<RecordWithdrawalContract.IView, RecordWithdrawalContract.IModel>(),RecordWithdrawalContract.IPresenter{
    override fun registerModel(): Class<RecordWithdrawalModel>? {
        return RecordWithdrawalModel::class.java;
    }

    /**
     * Hands the model this presenter, whose data method is the path to the view.
     */
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list(setup1: Int) {
        getModel().list(setup1)
    }

    override fun data(records: List<Withdrawal>) {
        getMvpView().data(records)
    }
}
