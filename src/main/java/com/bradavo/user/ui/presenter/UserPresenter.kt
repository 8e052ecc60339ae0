/*
 * Forwards user screen requests to UserModel and results back to the view. Presenter passes this
 * presenter to the model, and aliinfo, alilogin and setData delegate their arguments unchanged.
 * code hands a string to the view.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.UserContract
import com.bradavo.user.ui.model.UserModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class UserPresenter: BaseMvpPresenter<UserContract.IView, UserContract.IModel>(), UserContract.IPresenter {
    override fun registerModel(): Class<UserModel> = UserModel::class.java

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun aliinfo() {
        getModel().aliinfo()
    }

    override fun code(data: String) {
        getMvpView().code(data)
    }

    override fun alilogin(authCode: String) {
        getModel().alilogin(authCode)
    }

    override fun setData(avatarNew: String, nameNew: String, userSex: Int) {
        getModel().setData(avatarNew, nameNew, userSex)
    }
}
