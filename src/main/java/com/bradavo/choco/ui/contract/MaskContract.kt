/*
 * Declares the roles for a payment step. The model gets its presenter through Model, and the model
 * and presenter each take a pay type and device id. The view adds nothing.
 */
package com.bradavo.choco.ui.contract

import com.bradavo.choco.ui.presenter.MaskPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface MaskContract {
    interface IModel : IModelContract {
        fun Model(maskPresenter: MaskPresenter)
        fun pay(payType: Int, deviceId: String)
    }
    interface IView : IViewContract{

    }
    interface IPresenter : IPresenterContract {
        fun Presenter()
        fun pay(payType: Int, deviceId: String)
    }
    
}
