/*
 * Declares the roles for buying a dominate-screen slot. price loads a device's combos, and they
 * reach the view as Dom items. pay sends the order, and the payment result map comes back through
 * pay_res.
 */
package com.bradavo.choco.ui.contract

import com.bradavo.choco.bean.Dom
import com.bradavo.choco.ui.presenter.DominationPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface DominationContract {
    interface IModel : IModelContract {
        fun Model(dominationPresenter: DominationPresenter)
        fun price(device: String)   //占屏页面价格
        /**
         * mediaJson must be a JSON array, which DominationModel parses into Doms. The price, unit
         * time and both times are copied into the request body unchanged.
         */
        fun pay( payType: Int, deviceId: String, unitPrice: Double, unitTime: Int, startTime: Long, endTime: Long, content: String, mediaJson: String)
    }

    interface IView : IViewContract {
        fun data(combos: List<Dom>)
        fun pay_res(data: Map<String, Any>)   //支付结果返回
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()//创建Model层,并与该层进行绑定
        fun price(device: String) //占屏页面价格
        fun data(combos: List<Dom>) //返回的数据
        //payType  1:支付宝 其他:微信
        fun pay_res(data: Map<String, Any>)
        fun pay( payType: Int, deviceId: String, unitPrice: Double, unitTime: Int, startTime: Long, endTime: Long, content: String, mediaJson: String)
    }
}
