/*
 * Relays the phone screen's requests to the model: code asks for a verification code for a mobile,
 * and three calls submit a mobile with a code. view(index) passes the model's index reply on to
 * the view. Presenter registers this presenter with the model so those replies can arrive.
 */
package com.bradavo.user.ui.presenter

import android.content.Context
import com.bradavo.user.ui.contract.PhoneContract
import com.bradavo.user.ui.model.PhoneModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class PhonePresenter : BaseMvpPresenter<PhoneContract.IView,PhoneContract.IModel>(),PhoneContract.IPresenter{
    override fun registerModel(): Class<PhoneModel> {
        return PhoneModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun view(index: Int) {
        mvpView.view(index)
    }

    override fun code(context: Context, mobile: String) {
        getModel().code(context,mobile)
    }

    /**
     * bindingMobiles and bindingMobile take the same arguments but call different model methods,
     * so the view must choose the right one when wiring a screen.
     */
    override fun bindingMobiles(context: Context, mobile: String, code: String) {
        getModel().bindingMobiles(context,mobile, code)
    }

    override fun bindingMobile(context: Context, mobile: String, code: String) {
        getModel().bindingMobile(context,mobile, code)
    }

    override fun changeMobile(context: Context, mobile: String, code: String) {
        getModel().changeMobile(context,mobile, code)
    }
}
