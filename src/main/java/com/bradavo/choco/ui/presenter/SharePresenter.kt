/*
 * Binds SharePresenter to the empty ShareModel through registerModel and adds no other behavior.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.ShareContract
import com.bradavo.choco.ui.model.ShareModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class SharePresenter : BaseMvpPresenter<ShareContract.IView, ShareContract.IModel>() ,ShareContract.IPresenter {

    override fun registerModel(): Class<out ShareContract.IModel> {
        return ShareModel::class.java
    }

}
