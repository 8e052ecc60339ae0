/*
 * Declares the mvp.ljb.kt interfaces for a list of Income records requested by setup1 and setup2,
 * with no page or size parameters. list matches on IPresenter and IModel, and IPresenter mirrors
 * IView's data callback.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.Income
import com.bradavo.agent.presenter.RecordIncomePresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface RecordIncomeContract {
    interface IView : IViewContract {
        fun data(records: List<Income>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()
        fun list(setup1: Int, setup2: Int)
        fun data(records: List<Income>)
    }

    interface IModel : IModelContract {
        fun Model(recordIncomePresenter: RecordIncomePresenter)
        fun list(setup1: Int, setup2: Int)
    }
}
