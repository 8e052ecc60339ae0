/*
 * Declares the mvp.ljb.kt interfaces for a Double balance. The model gets the FinancePresenter as
 * wallet's argument rather than through a Model method, and IPresenter mirrors IView's balance
 * callback.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.presenter.FinancePresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface FinanceContract {
    interface IView : IViewContract {
        fun balance(num: Double)
    }

    interface IPresenter : IPresenterContract {
        fun wallet()
        fun balance(num: Double)
    }

    interface IModel : IModelContract {
        fun wallet(financePresenter: FinancePresenter)
    }
}
