/*
 * Declares the SMS-style sign-in contract. code(context, phone) requests a code for a number, and
 * login(phoneTxt, code) signs in with it. The user record returns as Map<String, Any> through user
 * on presenter and view.
 */
package com.bradavo.user.ui.contract

import android.content.Context
import com.bradavo.user.ui.presenter.VerificationCodePresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface VerificationCodeContract {

    interface IView : IViewContract {
        fun user(data: Map<String, Any>)
    }

    interface IModel : IModelContract {
        fun Model(verificationCodePresenter: VerificationCodePresenter)

        fun code(context: Context, phone: String)
        /**
         * Unlike code, login takes no Context.
         */
        fun login(phoneTxt: String, code: String)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun code(context: Context, phone: String)
        fun login(phoneTxt: String, code: String)

        fun user(data: Map<String, Any>)
    }

}
