/*
 * Declares the view, presenter and model roles for a paged income log screen. The model fetches
 * one of two log lists by page and size, and the parsed entries travel through the presenter's
 * data method to the view's data method.
 */
package com.bradavo.pay.ui.contract

import com.bradavo.pay.bean.Incomes
import com.bradavo.pay.ui.presenter.IncomePresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface IncomeContract {
    interface IView: IViewContract{
        fun data(list: List<Incomes>)
    }
    interface IPresenter: IPresenterContract{
        fun Presenter()
        fun Coinlist(page: Int, size: Int)
        fun Beanlist(page: Int, size: Int)
        fun data(list: List<Incomes>)
    }
    interface IModel: IModelContract{
        /**
         * IncomeModel keeps this presenter in a lateinit field, so this call must come before
         * Coinlist or Beanlist.
         */
        fun Model(incomePresenter: IncomePresenter)
        fun Coinlist(page: Int, size: Int)
        fun Beanlist(page: Int, size: Int)
    }
}
