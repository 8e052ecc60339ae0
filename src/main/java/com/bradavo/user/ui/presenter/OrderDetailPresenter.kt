/*
 * Requests one order by its String orderId through the model, and hands the returned order map to
 * the view through data. Presenter registers this presenter with the model so the reply can come
 * back.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.OrderDetailContract
import com.bradavo.user.ui.model.OrderDetailModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class OrderDetailPresenter : BaseMvpPresenter<OrderDetailContract.IView,OrderDetailContract.IModel>(),OrderDetailContract.IPresenter{
    override fun registerModel(): Class<OrderDetailModel> {
        return OrderDetailModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun data(order: Map<String, Any>) {
        mvpView.data(order)
    }

    override fun order(orderId: String) {
        getModel().order(orderId)
    }
}
