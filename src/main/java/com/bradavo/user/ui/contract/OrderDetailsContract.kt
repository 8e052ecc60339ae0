/*
 * Declares an order-detail contract whose query takes a Context and a Long orderId. The result
 * returns as Map<String, Any> through data on presenter and view, and Model receives the
 * OrderDetailsPresenter.
 */
package com.bradavo.user.ui.contract

import android.content.Context
import com.bradavo.user.ui.presenter.OrderDetailsPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderDetailsContract {

    interface IView : IViewContract {
        fun data(order: Map<String, Any>)
    }

    interface IModel : IModelContract {
        fun Model(orderDetailsPresenter: OrderDetailsPresenter)

        /**
         * The id is a Long, so a caller holding a String id must convert it first.
         */
        fun order(context: Context, orderId: Long)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(order: Map<String, Any>)
        fun order(context: Context, orderId: Long)
    }

}
