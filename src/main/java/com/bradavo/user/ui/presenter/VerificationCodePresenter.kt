/*
 * Relays the phone verification flow. Presenter passes this presenter into VerificationCodeModel,
 * and code and login forward the context, phone and entered code to the model unchanged. user
 * forwards a result map back to the view.
 */
package com.bradavo.user.ui.presenter

import android.content.Context

import com.bradavo.user.ui.contract.VerificationCodeContract
import com.bradavo.user.ui.model.VerificationCodeModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class VerificationCodePresenter: BaseMvpPresenter<VerificationCodeContract.IView, VerificationCodeContract.IModel>(), VerificationCodeContract.IPresenter {
    override fun registerModel(): Class<VerificationCodeModel> = VerificationCodeModel::class.java

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun code(context: Context, phone: String) {
        getModel().code(context, phone)
    }

    override fun login(phoneTxt: String, code: String) {
        getModel().login(phoneTxt, code)
    }

    override fun user(data: Map<String, Any>) {
        getMvpView().user(data)
    }
}
