/*
 * Passes mask payment requests to MaskModel. Presenter hands this presenter to the model, and pay
 * forwards payType and deviceId as given. The outcome is published by the model, not returned
 * here.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.MaskContract
import com.bradavo.choco.ui.model.MaskModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class MaskPresenter : BaseMvpPresenter<MaskContract.IView, MaskContract.IModel>(),
    MaskContract.IPresenter {

    override fun registerModel(): Class<out MaskContract.IModel> {
        return MaskModel::class.java
    }

    override fun Presenter() {
        model.Model(this)
    }

    override fun pay(payType: Int, deviceId: String) {
        model.pay(payType, deviceId)
    }
}
