/*
 * Declares the login contract: authInfo and authCode(data) go from presenter to model. A string
 * result returns through code(data) on presenter and view. Model is handed the LoginPresenter so
 * the model can reach it.
 */
package com.bradavo.user.ui.contract

import com.bradavo.user.ui.presenter.LoginPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface LoginContract {

    interface IView : IViewContract {
        fun code(data: String)
    }

    interface IModel : IModelContract {
        fun Model(loginPresenter: LoginPresenter)

        fun authInfo()
        fun authCode(data: String)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun authInfo()
        fun authCode(data: String)
        fun code(data: String)
    }

}
