/*
 * Binds the About screen's view and model contracts through the MVP base presenter, naming
 * AboutModel as the model class, and adds no calls of its own.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.AboutContract
import com.bradavo.user.ui.model.AboutModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class AboutPresenter : BaseMvpPresenter<AboutContract.IView,AboutContract.IModel>(),AboutContract.IPresenter{
    override fun registerModel(): Class<AboutModel> {
        return AboutModel::class.java
    }
}
