/*
 * Forwards authInfo and authCode requests to the model, and passes the string the model returns
 * through code() on to the view. Presenter first gives the model this presenter.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.LoginContract
import com.bradavo.user.ui.model.LoginModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class LoginPresenter : BaseMvpPresenter<LoginContract.IView,LoginContract.IModel>(),LoginContract.IPresenter{
    override fun registerModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun code(data: String) {
        mvpView.code(data)
    }

    override fun authInfo() {
        getModel().authInfo()
    }

    /**
     * authCode carries data from the view to the model, while code carries data the other way,
     * from the model to the view.
     */
    override fun authCode(data: String) {
        getModel().authCode(data)
    }

}
