/*
 * Declares the user-profile contract. aliinfo and alilogin(authCode) start a login path, and
 * setData sends a new avatar, name and sex. A string result returns through code(data) on
 * presenter and view.
 */
package com.bradavo.user.ui.contract

import com.bradavo.user.ui.presenter.UserPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface UserContract {

    interface IView : IViewContract {
        fun code(data: String)
    }

    interface IModel : IModelContract {
        fun Model(userPresenter: UserPresenter)

        fun aliinfo()
        fun alilogin(authCode: String)
        /**
         * userSex is an Int, matching the Int "sex" value ThirdLogin stores in App.kv.
         */
        fun setData(avatarNew: String, nameNew: String, userSex: Int)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun code(data: String)

        fun aliinfo()
        fun alilogin(authCode: String)
        fun setData(avatarNew: String, nameNew: String, userSex: Int)

    }

}
