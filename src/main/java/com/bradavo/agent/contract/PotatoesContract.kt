/*
 * Declares the mvp.ljb.kt interfaces for a list of Potatoes requested by setup1, setup2, page,
 * size and txt. list has identical parameters on IPresenter and IModel, and IPresenter mirrors
 * IView's data callback.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.presenter.PotatoesPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface PotatoesContract {
    interface IView : IViewContract {
        fun data(dot: List<Potatoes>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(dot: List<Potatoes>)
        fun list(setup1: Int, setup2: Int, page: Int, size: Int, txt: String)
    }

    interface IModel : IModelContract {
        fun Model(potatoesPresenter: PotatoesPresenter)
        fun list(setup1: Int, setup2: Int, page: Int, size: Int, txt: String)
    }
}
