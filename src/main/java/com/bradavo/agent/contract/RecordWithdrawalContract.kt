/*
 * Declares the mvp.ljb.kt interfaces for a list of Withdrawal records requested by a single setup1
 * Int. list matches on IPresenter and IModel, and IPresenter mirrors IView's data callback.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.Withdrawal
import com.bradavo.agent.presenter.RecordWithdrawalPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface RecordWithdrawalContract {
    interface IView : IViewContract {
        fun data(records: List<Withdrawal>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()
        fun list(setup1: Int)
        fun data(records: List<Withdrawal>)
    }

    interface IModel : IModelContract {
        fun Model(recordWithdrawalPresenter: RecordWithdrawalPresenter)
        fun list(setup1: Int)
    }
}
