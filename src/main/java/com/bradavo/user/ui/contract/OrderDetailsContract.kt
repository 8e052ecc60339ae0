package com.bradavo.user.ui.contract

import android.content.Context
import com.bradavo.user.ui.presenter.OrderDetailsPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OrderDetailsContract {

    interface IView : IViewContract {
        fun data(device: Map<String, Any>)
    }

    interface IModel : IModelContract {
        fun Model(orderDetailsPresenter: OrderDetailsPresenter)

        fun device(context: Context, orderId: Long)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(device: Map<String, Any>)
        fun device(context: Context, orderId: Long)
    }

}
