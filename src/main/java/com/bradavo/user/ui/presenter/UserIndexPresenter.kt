/*
 * Relays between the user index view and UserIndexModel. LoadPresenter passes this presenter to
 * the model, userdata forwards to the model unchanged, and user forwards a map to the view.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.UserIndexContract
import com.bradavo.user.ui.model.UserIndexModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class UserIndexPresenter: BaseMvpPresenter<UserIndexContract.IView, UserIndexContract.IModel>(), UserIndexContract.IPresenter {

    override fun registerModel(): Class<UserIndexModel> = UserIndexModel::class.java

    override fun LoadPresenter() {
        getModel().LoadModel(this)
    }

    override fun userdata() {
        getModel().userdata()
    }

    override fun user(map: Map<String, Any>) {
        getMvpView().user(map)
    }

}
