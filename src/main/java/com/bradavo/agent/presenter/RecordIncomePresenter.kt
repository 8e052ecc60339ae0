/*
 * Forwards an income record query with two settings to the model and hands the returned Income
 * list to the view unchanged.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.bean.Income
import com.bradavo.agent.contract.RecordIncomeContract
import com.bradavo.agent.model.RecordIncomeModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class RecordIncomePresenter :
        BaseMvpPresenter<RecordIncomeContract.IView, RecordIncomeContract.IModel>(),RecordIncomeContract.IPresenter{
    override fun registerModel(): Class<RecordIncomeModel>? {
        return RecordIncomeModel::class.java;
    }

    /**
     * Gives the model this presenter, the object whose data method reaches the view.
     */
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list(setup1: Int, setup2: Int) {
        getModel().list(setup1, setup2)
    }

    override fun data(records: List<Income>) {
        getMvpView().data(records)
    }
}
