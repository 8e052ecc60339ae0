/*
 * Forwards requests for the administration list from the view to the model and sends results back.
 * list goes to the model, while data and devices hand manager and device lists to the view
 * unchanged.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.bean.Administra
import com.bradavo.agent.bean.Devices
import com.bradavo.agent.contract.AdministrationContract
import com.bradavo.agent.model.AdministrationModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class AdministrationPresenter :
        BaseMvpPresenter<AdministrationContract.IView, AdministrationContract.IModel>(),AdministrationContract.IPresenter{

    override fun registerModel(): Class<AdministrationModel>? {
        return AdministrationModel::class.java;
    }

    /**
     * Gives the model this presenter, whose data and devices methods forward results to the view.
     */
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list() {
        getModel().list()
    }

    override fun data(managers: List<Administra>) {
        getMvpView().data(managers)
    }

    override fun devices(devices: List<Devices>) {
        getMvpView().devices(devices)
    }

}
