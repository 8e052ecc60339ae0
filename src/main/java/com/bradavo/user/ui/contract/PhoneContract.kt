/*
 * Declares the phone-number contract. bindingMobile, bindingMobiles, code and changeMobile each
 * appear on both presenter and model, and each takes a Context. The outcome returns only as an Int
 * through view(state).
 */
package com.bradavo.user.ui.contract

import android.content.Context
import com.bradavo.user.ui.presenter.PhonePresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface PhoneContract {

    interface IView : IViewContract {
        /**
         * The state is a bare Int, so presenter and view must agree on what each value means.
         */
        fun view(state: Int)
    }

    interface IModel : IModelContract {
        fun Model(phonePresenter: PhonePresenter)

        fun bindingMobile(context: Context, mobile: String, code: String)
        /**
         * Same shape as bindingMobile; only the second parameter is named captcha instead of code.
         */
        fun bindingMobiles(context: Context, mobile: String, captcha: String)
        /**
         * Takes a single text value, not a mobile and code pair.
         */
        fun code(context: Context, text: String)
        fun changeMobile(context: Context, mobile: String, code: String)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()
        fun bindingMobile(context: Context, mobile: String, code: String)
        fun bindingMobiles(context: Context, mobile: String, captcha: String)
        fun code(context: Context, text: String)
        fun view(state: Int)
        fun changeMobile(context: Context, mobile: String, code: String)
    }

}
