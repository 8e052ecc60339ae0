/*
 * Relays between the authentication view and its model. cert, which takes a name and an ID card
 * number, and certs forward straight to the model. view and data pass the model's results on to
 * mvpView unchanged. Presenter hands this presenter to the model through Model, so the model has a
 * target for those replies.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.AuthenticationContract
import com.bradavo.user.ui.model.AuthenticationModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class AuthenticationPresenter : BaseMvpPresenter<AuthenticationContract.IView,AuthenticationContract.IModel>(),AuthenticationContract.IPresenter{
    override fun registerModel(): Class<AuthenticationModel> {
        return AuthenticationModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun view(data: String) {
        mvpView.view(data)
    }

    override fun cert(name: String, idCard: String) {
        getModel().cert(name,idCard)
    }

    override fun certs() {
        getModel().certs()
    }

    override fun data(map: Map<String, String>) {
        mvpView.data(map)
    }
}
