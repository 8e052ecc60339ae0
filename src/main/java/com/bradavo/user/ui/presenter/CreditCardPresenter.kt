/*
 * Binds the credit card screen's view and model contracts through the MVP base presenter, naming
 * CreditCardModel as the model class, and adds nothing else.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.CreditCardContract
import com.bradavo.user.ui.model.CreditCardModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class CreditCardPresenter : BaseMvpPresenter<CreditCardContract.IView,CreditCardContract.IModel>(),CreditCardContract.IPresenter{
    override fun registerModel(): Class<CreditCardModel> {
        return CreditCardModel::class.java
    }
}
