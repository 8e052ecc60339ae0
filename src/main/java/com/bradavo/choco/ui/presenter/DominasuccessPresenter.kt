/*
 * Ties DominasuccessPresenter to DominasuccessModel and forwards device calls to it unchanged. It
 * has no Presenter method, so nothing here hands this presenter to the model.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.DominasuccessContract
import com.bradavo.choco.ui.model.DominasuccessModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class DominasuccessPresenter : BaseMvpPresenter<DominasuccessContract.IView, DominasuccessContract.IModel>()
    ,DominasuccessContract.IPresenter {
    override fun registerModel(): Class<out DominasuccessContract.IModel> {
        return DominasuccessModel::class.java
    }

    override fun device() {
        model.device()
    }

}
