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

    override fun data(device: Map<String, Any>) {
        mvpView.data(device)
    }

    override fun device(context: Context, orderId: Long) {
        getModel().device(context,orderId)
    }
}
