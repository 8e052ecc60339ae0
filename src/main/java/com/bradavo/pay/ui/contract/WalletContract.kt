/*
 * Declares the roles for loading wallet balances. The model's wall request hands the presenter a
 * map of names to Double values, and the presenter forwards it to the view's data method.
 */
package com.bradavo.pay.ui.contract

import com.bradavo.pay.ui.presenter.WalletPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WalletContract {
    interface IView: IViewContract{
        fun data(map: Map<String, Double>)
    }
    interface IPresenter: IPresenterContract{
        fun LoadPresenter()
        fun wall()
        fun data(map: Map<String, Double>)
    }
    interface IModel: IModelContract{
        /**
         * WalletModel stores this presenter for its response callback, so this call must come
         * before wall.
         */
        fun LoadModel(walletPresenter: WalletPresenter)
        fun wall()
    }
}
