/*
 * Connects the device details view to its model. A device id goes to the model, and a detail map,
 * a plain views signal and a sleep timer string go back to the view.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.DeviceDetailsContract
import com.bradavo.agent.model.DeviceDetailsModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class DeviceDetailsPresenter :
        BaseMvpPresenter<DeviceDetailsContract.IView, DeviceDetailsContract.IModel>(),DeviceDetailsContract.IPresenter{

    override fun registerModel(): Class<DeviceDetailsModel>? {
        return DeviceDetailsModel::class.java;
    }

    override fun data(deviceId: Int) {
        getModel().data(deviceId)
    }

    /**
     * Gives the model this presenter for its callbacks.
     */
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun view(dat: Map<String, Any>) {
        getMvpView().view(dat)
    }

    override fun views() {
        getMvpView().views()
    }

    override fun sleep(sleepTimer: String) {
        getMvpView().sleep(sleepTimer)
    }


}
