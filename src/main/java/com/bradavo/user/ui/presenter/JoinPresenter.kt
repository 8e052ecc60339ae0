package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.JoinContract
import com.bradavo.user.ui.model.JoinModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

/**
 * Has no actions of its own; it only names JoinModel as its model.
 */
class JoinPresenter : BaseMvpPresenter<JoinContract.IView,JoinContract.IModel>(),JoinContract.IPresenter{
    override fun registerModel(): Class<JoinModel> {
        return JoinModel::class.java
    }
}
