/*
 * Forwards upload details from the view to the model. It passes either an order id with a string
 * map or a bare views signal back to the view.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.UploadContract
import com.bradavo.agent.model.UploadModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class UploadPresenter :
        BaseMvpPresenter<UploadContract.IView, UploadContract.IModel>(),UploadContract.IPresenter{

    override fun registerModel(): Class<UploadModel>? {
        return UploadModel::class.java;
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    /**
     * All seven values go to the model in the same order they arrive, with no checks here.
     */
    override fun upload(name: String, type: Int, objectName: String, folderId: Int, seconds: Int, fileSize: String, suffix: String) {
        getModel().upload(name,type,objectName,folderId,seconds,fileSize,suffix)
    }

    override fun view(orderId: String, dat: Map<String, String>) {
        getMvpView().view(orderId,dat)
    }

    override fun views() {
        getMvpView().views()
    }



}
