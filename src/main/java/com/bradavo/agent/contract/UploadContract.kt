/*
 * Declares the mvp.ljb.kt interfaces for uploading one file described by name, type, objectName,
 * folderId, seconds, fileSize and suffix. upload has identical parameters on IPresenter and
 * IModel, and IPresenter mirrors IView's views callback and view, which carries an orderId with a
 * String-to-String map.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.presenter.UploadPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UploadContract {
    interface IView : IViewContract {
        fun views()
        fun view(orderId: String, dat: Map<String, String>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun views()
        fun view(orderId: String, dat: Map<String, String>)
        fun upload(name: String, type: Int, objectName: String, folderId: Int, seconds: Int, fileSize: String, suffix: String)
    }

    interface IModel : IModelContract {
        fun Model(uploadPresenter: UploadPresenter)
        fun upload(name: String, type: Int, objectName: String, folderId: Int, seconds: Int, fileSize: String, suffix: String)
    }
}
