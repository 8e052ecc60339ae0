/*
 * Connects its view to OutputingModel. device and returns pass straight down, and data carries the
 * decoded order map back to the view. Presenter must run first, because the model's reply path
 * uses the presenter it receives there.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.OutputingContract
import com.bradavo.choco.ui.model.OutputingModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class OutputingPresenter  : BaseMvpPresenter<OutputingContract.IView, OutputingContract.IModel>(),
    OutputingContract.IPresenter {

    override fun registerModel(): Class<out OutputingContract.IModel> {
        return OutputingModel::class.java
    }

    override fun Presenter() {
        model.Model(this)
    }

    override fun device(oid: String) {
        model.device(oid)
    }

    override fun returns(
        orderId: String,
        deviceNo: String,
        batteryId: String,
        menuNo: String
    ) {
        model.returns(orderId,deviceNo,batteryId,menuNo)
    }

    override fun data(order: Map<String, Any>) {
        mvpView.data(order)
    }
}
