/*
 * Declares the certification MVP contract: certs and cert(name, cardNo) appear on both presenter
 * and model. Model receives the AuthenticationPresenter, so the model holds a reference it can
 * report back to. The data(map) and view(data) callbacks appear on both presenter and view.
 */
package com.bradavo.user.ui.contract

import com.bradavo.user.ui.presenter.AuthenticationPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface AuthenticationContract {

    interface IView : IViewContract {

        fun view(data: String)
        /**
         * The map is typed String to String, so any numeric values must already arrive as text.
         */
        fun data(map: Map<String, String>)
    }

    interface IModel : IModelContract {
        fun Model(authenticationPresenter: AuthenticationPresenter)

        fun certs()
        fun cert(name: String, cardNo: String)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun certs()
        fun cert(name: String, cardNo: String)

        fun data(map: Map<String, String>)
        fun view(data: String)
    }

}
