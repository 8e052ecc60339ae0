/*
 * Connects the device screen with its model. deviceData asks for a page of devices, del removes an
 * entry by freeAccountId, and free sends text with an optional deviceId. data passes the received
 * Devices list to the view, and Presenter registers this presenter with the model for that reply.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.bean.Devices
import com.bradavo.user.ui.contract.FreeContract
import com.bradavo.user.ui.model.FreeModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class FreePresenter : BaseMvpPresenter<FreeContract.IView,FreeContract.IModel>(),FreeContract.IPresenter{
    override fun registerModel(): Class<FreeModel> {
        return FreeModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun data(list: List<Devices>) {
        mvpView.data(list)
    }

    override fun deviceData(page: Int, size: Int) {
        getModel().deviceData(page,size)
    }

    override fun del(freeAccountId: String) {
        getModel().del(freeAccountId)
    }

    /**
     * deviceId may be null and is forwarded as it is.
     */
    override fun free(text: String, deviceId: String?) {
        getModel().free(text, deviceId)
    }
}
