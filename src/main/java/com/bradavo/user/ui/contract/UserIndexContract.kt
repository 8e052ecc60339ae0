/*
 * Declares the user-index contract: userdata() fetches the current user, who returns as
 * Map<String, Any> through user. The hooks here are named LoadModel and LoadPresenter.
 */
package com.bradavo.user.ui.contract

import com.bradavo.user.ui.presenter.UserIndexPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UserIndexContract {

    interface IView : IViewContract {
        fun user(map: Map<String, Any>)
    }

    interface IModel : IModelContract {
        fun LoadModel(userIndexPresenter: UserIndexPresenter)

        fun userdata()
    }


    interface IPresenter : IPresenterContract {
        fun LoadPresenter()

        fun user(map: Map<String, Any>)
        fun userdata()
    }

}
