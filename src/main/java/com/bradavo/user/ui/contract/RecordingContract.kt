/*
 * Declares list(context, type, page, size) on both model and presenter. IView has no callback, and
 * IModel has no Model(presenter) hook, so results have no declared path back.
 */
package com.bradavo.user.ui.contract

import android.content.Context
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface RecordingContract {

    interface IView : IViewContract {

    }

    interface IModel : IModelContract {

        fun list(context: Context, type: Int, page: Int, size: Int)
    }


    interface IPresenter : IPresenterContract {
        fun list(context: Context, type: Int, page: Int, size: Int)
    }

}
