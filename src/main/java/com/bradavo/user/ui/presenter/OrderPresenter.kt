/*
 * Drives two order lists. chargePalList and dominateScreenList each forward a context, page and
 * size to the model. The model's replies come back through order and orders, carrying Order and
 * Orders lists respectively, and go straight to the view. Presenter registers this presenter with
 * the model.
 */
package com.bradavo.user.ui.presenter

import android.content.Context
import com.bradavo.user.bean.Order
import com.bradavo.user.bean.Orders
import com.bradavo.user.ui.contract.OrderContract
import com.bradavo.user.ui.model.OrderModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class OrderPresenter : BaseMvpPresenter<OrderContract.IView,OrderContract.IModel>(),OrderContract.IPresenter{
    override fun registerModel(): Class<OrderModel> {
        return OrderModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun order(order: List<Order>) {
        mvpView.order(order)
    }
    override fun orders(order: List<Orders>) {
        mvpView.orders(order)
    }

    /**
     * The paging arguments pass through unchanged, so whatever page numbering the view uses
     * reaches the model as is.
     */
    override fun chargePalList(context: Context, page: Int, size: Int) {
        getModel().chargePalList(context,page,size)
    }

    override fun dominateScreenList(context: Context, page: Int, size: Int) {
        getModel().dominateScreenList(context,page,size)
    }
}
