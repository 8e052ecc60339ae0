/*
 * Declares the order-list contract with two paged queries, dominateScreenList and chargePalList,
 * each taking a Context, a page and a size. Results return through order(List<Order>) and
 * orders(List<Orders>) on presenter and view.
 */
package com.bradavo.user.ui.contract

import android.content.Context
import com.bradavo.user.bean.Order
import com.bradavo.user.bean.Orders
import com.bradavo.user.ui.presenter.OrderPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderContract {

    interface IView : IViewContract {
        /**
         * Distinct names are required because List<Order> and List<Orders> erase to the same JVM
         * signature, so these two could not be overloads.
         */
        fun order(order: List<Order>)
        fun orders(order: List<Orders>)
    }

    interface IModel : IModelContract {
        fun Model(orderPresenter: OrderPresenter)

        fun dominateScreenList(context: Context, page: Int, size: Int)
        fun chargePalList(context: Context, page: Int, size: Int)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun order(order: List<Order>)
        fun orders(order: List<Orders>)

        fun dominateScreenList(context: Context, page: Int, size: Int)
        fun chargePalList(context: Context, page: Int, size: Int)
    }

}
