/*
 * Declares the roles for a withdrawal. The model sends the amount as text, and the reply map
 * reaches the view through the presenter's data method.
 */
package com.bradavo.pay.ui.contract

import com.bradavo.pay.ui.presenter.WithdrawPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WithdrawContract {
    interface IView: IViewContract{
        fun data(map: Map<String, Any>)
    }
    interface IPresenter: IPresenterContract{
        fun Presenter()
        fun withdraw(amount: String)
        fun data(map: Map<String, Any>)
    }
    interface IModel: IModelContract{
        /**
         * WithdrawModel stores this presenter, so this call must come before withdraw.
         */
        fun Model(withdrawPresenter: WithdrawPresenter)
        fun withdraw(amount: String)
    }
}
