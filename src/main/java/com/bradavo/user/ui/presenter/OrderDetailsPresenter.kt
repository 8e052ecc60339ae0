/*
 * Requests one order by a Long orderId, together with a Context, through the model. It passes the
 * returned order map to the view through data, and Presenter gives the model this presenter for
 * that callback.
 */
package com.bradavo.user.ui.presenter

import android.content.Context
import com.bradavo.user.ui.contract.OrderDetailsContract
import com.bradavo.user.ui.model.OrderDetailsModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class OrderDetailsPresenter : BaseMvpPresenter<OrderDetailsContract.IView,OrderDetailsContract.IModel>(),OrderDetailsContract.IPresenter{
    override fun registerModel(): Class<OrderDetailsModel> {
        return OrderDetailsModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun data(order: Map<String, Any>) {
        mvpView.data(order)
    }

    override fun order(context: Context, orderId: Long) {
        getModel().order(context,orderId)
    }
}
