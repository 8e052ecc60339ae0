/*
 * Only names RemoteModel as its model type and adds no requests or callbacks beyond the base
 * presenter.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.RemoteContract
import com.bradavo.agent.model.RemoteModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class RemotePresenter :
        BaseMvpPresenter<RemoteContract.IView, RemoteContract.IModel>(),RemoteContract.IPresenter{

    override fun registerModel(): Class<RemoteModel>? {
        return RemoteModel::class.java;
    }

}
