/*
 * Asks WalletModel for wallet figures through wall() and passes the Double map it receives in data
 * on to the view. In this presenter the setup hook is LoadPresenter(), which calls
 * LoadModel(this).
 */
package com.bradavo.pay.ui.presenter

import com.bradavo.pay.ui.contract.WalletContract
import com.bradavo.pay.ui.model.WalletModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class WalletPresenter : BaseMvpPresenter<WalletContract.IView,WalletContract.IModel>(),WalletContract.IPresenter{

    override fun registerModel(): Class<WalletModel> = WalletModel ::class.java
    override fun LoadPresenter() {
        getModel().LoadModel(this)
    }

    override fun wall() {
        getModel().wall()
    }

    override fun data(map: Map<String, Double>) {
        getMvpView().data(map)
    }

}
