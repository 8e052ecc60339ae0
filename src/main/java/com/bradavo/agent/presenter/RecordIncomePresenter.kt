package com.bradavo.agent.presenter

import com.bradavo.agent.contract.RecordIncomeContract
import com.bradavo.agent.model.RecordIncomeModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class RecordIncomePresenter :
        BaseMvpPresenter<RecordIncomeContract.IView, RecordIncomeContract.IModel>(),RecordIncomeContract.IPresenter{
    override fun registerModel(): Class<RecordIncomeModel>? {
        return RecordIncomeModel::class.java;
    }
}
