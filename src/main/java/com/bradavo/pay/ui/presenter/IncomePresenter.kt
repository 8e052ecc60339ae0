/*
 * Forwards the income screen's Coinlist and Beanlist page requests to IncomeModel and passes each
 * Incomes list it receives in data on to the view. Presenter() hands this presenter to the model
 * through Model(this); IncomeActivity calls it in init, before any list request.
 */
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

    override fun Coinlist(page: Int, size: Int) {
        getModel().Coinlist(page,size)
    }

    override fun Beanlist(page: Int, size: Int) {
        getModel().Beanlist(page,size)
    }

    override fun data(list: List<Incomes>) {
        getMvpView().data(list)
    }

}
