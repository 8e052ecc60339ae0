package com.bradavo.pay.ui.presenter

import com.bradavo.pay.bean.Incomes
import com.bradavo.pay.ui.contract.IncomeContract
import com.bradavo.pay.ui.model.IncomeModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class IncomePresenter : BaseMvpPresenter<IncomeContract.IView, IncomeContract.IModel>(),IncomeContract.IPresenter {
    override fun registerModel(): Class<IncomeModel> =IncomeModel::class.java
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun Coinlist(limit: Int, size: Int) {
        getModel().Coinlist(limit,size)
    }

    override fun Beanlist(limit: Int, size: Int) {
        getModel().Beanlist(limit,size)
    }

    override fun data(list: List<Incomes>) {
        getMvpView().data(list)
    }

}
