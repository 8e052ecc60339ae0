/*
 * Declares the mvp.ljb.kt interfaces for order lists and agent names. IPresenter's list and lists
 * share their parameters, while IModel has one list with an extra leading kind String. agents is
 * overloaded as the no-argument request and as the callback that mirrors IView.
 */
package com.bradavo.agent.contract

import android.content.Context
import com.bradavo.agent.presenter.OrderPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderContract {
    interface IView : IViewContract {
        fun agents(names: List<String>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()
        fun list(context: Context, page: Int, size: Int)
        fun lists(context: Context, page: Int, size: Int)
        fun agents()
        fun agents(names: List<String>)
    }

    interface IModel : IModelContract {
        fun Model(orderPresenter: OrderPresenter)
        fun list(kind: String, context: Context, page: Int, size: Int)
        fun agents()
    }
}
