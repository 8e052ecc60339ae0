package com.bradavo.agent.contract

import android.content.Context
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderContract {
    interface IView : IViewContract {

    }

    interface IPresenter : IPresenterContract {
        fun list(context: Context, i: Int, s: Int)
        fun lists(context: Context, i: Int, s: Int)
    }

    interface IModel : IModelContract {

    }
}
