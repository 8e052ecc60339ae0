/*
 * Passes list requests, with their type, page and size plus a Context, straight to
 * RecordingModel's list. This class defines no callback that returns results to the view.
 */
package com.bradavo.user.ui.presenter

import android.content.Context
import com.bradavo.user.ui.contract.RecordingContract
import com.bradavo.user.ui.model.RecordingModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class RecordingPresenter : BaseMvpPresenter<RecordingContract.IView,RecordingContract.IModel>(),RecordingContract.IPresenter{
    override fun registerModel(): Class<RecordingModel> {
        return RecordingModel::class.java
    }
    override fun list(context: Context, type: Int, page: Int, size: Int) {
        getModel().list(context,type,page,size)
    }
}
