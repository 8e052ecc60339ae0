/*
 * Declares the mvp.ljb.kt interfaces for a list of Application records requested by setup1, page
 * and size, plus set, which takes an id and a type. Both requests have identical parameters on
 * IPresenter and IModel, and IPresenter mirrors IView's data callback.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.Application
import com.bradavo.agent.presenter.RecordApplicationPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface RecordApplicationContract {
    interface IView : IViewContract {
        fun data(dot: List<Application>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(dot: List<Application>)
        fun list(setup1: Int, page: Int, size: Int)
        fun set(id: Int, type: Int)
    }

    interface IModel : IModelContract {
        fun Model(recordApplicationPresenter: RecordApplicationPresenter)
        fun list(setup1: Int, page: Int, size: Int)
        fun set(id: Int, type: Int)
    }
}
