/*
 * Places a mask order for a device and reports the outcome to MaskActivity's static observers.
 * MaskPresenter hands itself in through Model, then pay posts to an endpoint chosen by payment
 * channel, and the reply is parsed as ResultBeant and routed by its code.
 */
package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.MaskContract
import com.bradavo.choco.ui.presenter.MaskPresenter
import com.bradavo.choco.ui.view.act.MaskActivity
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeant
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import io.reactivex.Observable
import mvp.ljb.kt.model.BaseModel

class MaskModel : BaseModel() ,MaskContract.IModel{
    private lateinit var presenter: MaskPresenter

    override fun Model(maskPresenter: MaskPresenter) {
        presenter = maskPresenter
    }

    //口罩订单：返回微信支付参数或支付宝订单信息
    override fun pay(payType: Int, deviceId: String) {
        // Only payType 1 selects wxpay; any other value, such as 2 or 0, selects alipay.
        val channel = if (payType == 1) "wxpay" else "alipay"
        OkGo.post<String>("https://server.example/choco-order/order/mask/app/$channel/${App.kv.decodeInt("userId")}/$deviceId")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val it = Gson().fromJson(response.body(), ResultBeant::class.java)
                        // A 200 code publishes the data field to MaskActivity.observer, and any
                        // other code publishes 0 to errorObserver. A body that Gson cannot parse
                        // reaches neither observer.
                        if (it.code == 200) {
                            Observable.just(it.data).subscribe(MaskActivity.observer)
                        } else {
                            Observable.just(0).subscribe(MaskActivity.errorObserver)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
