/*
 * Loads two kinds of order list through one model method and forwards the agent name list to the
 * view.
 */
package com.bradavo.agent.presenter

import android.content.Context

import com.bradavo.agent.contract.OrderContract
import com.bradavo.agent.model.OrderModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class OrderPresenter :
        BaseMvpPresenter<OrderContract.IView, OrderContract.IModel>(),OrderContract.IPresenter{

    override fun registerModel(): Class<OrderModel>? {
        return OrderModel::class.java;
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    /**
     * list and lists differ only in the key string they pass first to the model, chargePal or
     * dominateScreen.
     */
    override fun list(context: Context, page: Int, size: Int) {
        getModel().list("chargePal", context, page, size)
    }
    override fun lists(context: Context, page: Int, size: Int) {
        getModel().list("dominateScreen", context, page, size)
    }

    /**
     * The no-argument agents asks the model, while the overload taking names forwards them to the
     * view.
     */
    override fun agents() {
        getModel().agents()
    }

    override fun agents(names: List<String>) {
        getMvpView().agents(names)
    }

}
