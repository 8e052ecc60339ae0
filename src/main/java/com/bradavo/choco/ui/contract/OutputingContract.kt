/*
 * Declares the roles for an order in progress. device looks up the order by its id, data carries
 * the order map to the view, and returns sends the order, device, battery and menu numbers.
 */
package com.bradavo.choco.ui.contract

import com.bradavo.choco.ui.presenter.OutputingPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface OutputingContract {
    interface IModel : IModelContract {
        fun Model(outputingPresenter: OutputingPresenter)
        fun device(oid: String)
        fun returns(orderId: String, deviceNo: String, batteryId: String, menuNo: String)
    }
    interface IView : IViewContract{
        fun data(order: Map<String, Any>)
    }
    interface IPresenter : IPresenterContract {
        fun Presenter()//创建Model层,并与该层进行绑定
        fun data(order: Map<String, Any>)
        fun returns(orderId: String, deviceNo: String, batteryId: String, menuNo: String)
        fun device(oid: String)
    }
    
}
