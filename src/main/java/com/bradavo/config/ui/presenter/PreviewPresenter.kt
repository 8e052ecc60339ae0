/*
 * Presenter for the preview screen; its only job is naming its model class to the MVP base.
 */
package com.bradavo.config.ui.presenter

import com.bradavo.config.ui.contract.PreviewContract
import com.bradavo.config.ui.model.PreviewModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class PreviewPresenter : BaseMvpPresenter<PreviewContract.IView, PreviewContract.IModel>(), PreviewContract.IPresenter {
    /**
     * Returns the model's class rather than an instance.
     */
    override fun registerModel(): Class<PreviewModel> {
        return PreviewModel::class.java
    }
}
