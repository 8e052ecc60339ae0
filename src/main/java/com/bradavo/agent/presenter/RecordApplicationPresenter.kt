/*
 * Relays application record list and set requests from the view to the model and passes the
 * returned Application list to the view.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.bean.Application
import com.bradavo.agent.contract.RecordApplicationContract
import com.bradavo.agent.model.RecordApplicationModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class RecordApplicationPresenter :
        BaseMvpPresenter<RecordApplicationContract.IView, RecordApplicationContract.IModel>(),RecordApplicationContract.IPresenter{

    override fun registerModel(): Class<RecordApplicationModel>? {
        return RecordApplicationModel::class.java;
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list(setup1: Int, page: Int, size: Int) {
        getModel().list(setup1,page,size)
    }

    override fun data(dot: List<Application>) {
        getMvpView().data(dot)
    }

    /**
     * set has no matching callback in this presenter and only passes id and type to the model.
     */
    override fun set(id: Int, type: Int) {
        getModel().set(id,type)
    }

}
