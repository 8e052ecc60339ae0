/*
 * Forwards device-count and device-data requests from the view to the model, and passes the count
 * map and a permission code back to the view.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.AgentIndexContract
import com.bradavo.agent.model.AgentIndexModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class AgentIndexPresenter :
        BaseMvpPresenter<AgentIndexContract.IView, AgentIndexContract.IModel>(),AgentIndexContract.IPresenter{

    override fun registerModel(): Class<AgentIndexModel>? {
        return AgentIndexModel::class.java;
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun deviceNum() {
        getModel().deviceNum()
    }

    override fun data(num: Map<String, String>) {
        getMvpView().data(num)
    }

    /**
     * deviceId is nullable and is passed on unchanged, null included.
     */
    override fun devicedata(deviceId: String?) {
        getModel().devicedata(deviceId)
    }

    override fun views(permissionCode: Int) {
        getMvpView().views(permissionCode)
    }

}
