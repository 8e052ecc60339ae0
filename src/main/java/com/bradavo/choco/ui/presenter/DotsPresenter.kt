/*
 * Binds DotsPresenter to DotsModel and adds no behavior beyond registerModel.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.DotsContract
import com.bradavo.choco.ui.model.DotsModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class DotsPresenter : BaseMvpPresenter<DotsContract.IView, DotsContract.IModel>(),DotsContract.IPresenter{

    override fun registerModel(): Class<out DotsContract.IModel> {
        return DotsModel::class.java
    }


}
