package com.bradavo.pay.ui.contract

import com.bradavo.pay.ui.presenter.WithdrawPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WithdrawContract {
    interface IView: IViewContract{
        fun data(map: Map<String, Any>)
    }
    interface IPresenter: IPresenterContract{
        fun Presenter()
        fun with(toString: String)
        fun data(map: Map<String, Any>)
    }
    interface IModel: IModelContract{
        fun Model(withdrawPresenter: WithdrawPresenter)
        fun with(toString: String)
    }
}
