/*
 * Binds OutputedPresenter to the empty OutputedModel through registerModel and adds no other
 * behavior.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.OutputedContract
import com.bradavo.choco.ui.model.OutputedModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class OutputedPresenter : BaseMvpPresenter<OutputedContract.IView, OutputedContract.IModel>(),
    OutputedContract.IPresenter {

    override fun registerModel(): Class<out OutputedContract.IModel> {
        return OutputedModel::class.java
    }

}
