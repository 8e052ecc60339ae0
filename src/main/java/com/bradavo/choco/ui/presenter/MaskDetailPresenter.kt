/*
 * Binds MaskDetailPresenter to the empty MaskDetailModel through registerModel and defines no
 * other behavior.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.MaskDetailContract
import com.bradavo.choco.ui.model.MaskDetailModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class MaskDetailPresenter :
    BaseMvpPresenter<MaskDetailContract.IView, MaskDetailContract.IModel>(),
    MaskDetailContract.IPresenter {

    override fun registerModel(): Class<out MaskDetailContract.IModel> {
        return MaskDetailModel::class.java
    }

}
