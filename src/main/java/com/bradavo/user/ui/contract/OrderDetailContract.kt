/*
 * Declares the single-order contract: order(orderId) passes a String id from presenter to model.
 * The detail returns as an untyped Map<String, Any> through data on presenter and view.
 */
package com.bradavo.user.ui.contract

import com.bradavo.user.ui.presenter.OrderDetailPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderDetailContract {

    interface IView : IViewContract {
        fun data(order: Map<String, Any>)
    }

    interface IModel : IModelContract {
        fun Model(orderDetailPresenter: OrderDetailPresenter)

        /**
         * Unlike OrderDetailsContract, this takes a String id and no Context.
         */
        fun order(orderId: String)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(order: Map<String, Any>)
        fun order(orderId: String)
    }

}
