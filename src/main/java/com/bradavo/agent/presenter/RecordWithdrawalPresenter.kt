package com.bradavo.agent.presenter

import com.bradavo.agent.contract.RecordWithdrawalContract
import com.bradavo.agent.model.RecordWithdrawalModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class RecordWithdrawalPresenter :
        BaseMvpPresenter<RecordWithdrawalContract.IView, RecordWithdrawalContract.IModel>(),RecordWithdrawalContract.IPresenter{
    override fun registerModel(): Class<RecordWithdrawalModel>? {
        return RecordWithdrawalModel::class.java;
    }
}
