/*
 * Binds the Account screen's view and model contracts through the MVP base presenter, naming
 * AccountModel as the model class, and adds no calls of its own.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.AccountContract
import com.bradavo.user.ui.model.AccountModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class AccountPresenter : BaseMvpPresenter<AccountContract.IView,AccountContract.IModel>(),AccountContract.IPresenter{
    override fun registerModel(): Class<AccountModel> {
        return AccountModel::class.java
    }
}
