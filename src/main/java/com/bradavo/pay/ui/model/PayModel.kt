/*
 * Sends recharge and order-payment requests. The two order methods post with the order id in the
 * path and read the reply as a ResultBeant. On code 200, they pass either a string map to
 * presenter.wxpay or the raw data string to presenter.alipay. Model must be called before any
 * reply is handled, because the presenter is lateinit.
 */
package com.bradavo.pay.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeant
import com.bradavo.pay.ui.contract.PayContract
import com.bradavo.pay.ui.presenter.PayPresenter
import mvp.ljb.kt.model.BaseModel

class PayModel : BaseModel(), PayContract.IModel {
    private lateinit var presenter: PayPresenter
    override fun Model(payPresenter: PayPresenter) {
        presenter = payPresenter
    }

    /**
     * Posts form parameters: vipId and token read from App.kv, each with an empty-string default,
     * plus amount and payType.
     */
    override fun pays(pay: Int, payType: Int) {
        OkGo.post<String>("https://app.example/choco-" + "/vip/recharge")
                .params("vipId",App.kv.decodeString("user_id",""))
                .params("token",App.kv.decodeString("token",""))
                .params("amount", pay)
                .params("payType", payType)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val bean = Gson().fromJson(response.body(), ResultBeant::class.java)
                        }catch (e: Exception){

                        }


                    }
                })
    }

    override fun wxpayOrder(orderId: Long, payType: Int) {
        // The order id is the last path segment. For order 42, the path ends in
        // manualPay/wxpay/42.
        OkGo.post<String>("https://app.example/choco-" + "order/order/chargePal/manualPay/wxpay/$orderId")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val bean = Gson().fromJson(response.body(), ResultBeant::class.java)
                            if (bean.code == 200) {
                                // On code 200, the envelope's data is parsed again into a string
                                // map before it is handed to the presenter.
                                presenter.wxpay(Gson().fromJson(bean.data, object : TypeToken<Map<String, String>>() {}.type))
                            }
                        }catch (e:Exception){

                        }

                    }
                })

    }

    override fun alipayOrder(orderId: Long, payType: Int) {
        // Same request shape as wxpayOrder, with the alipay segment in the path.
        OkGo.post<String>("https://app.example/choco-" + "order/order/chargePal/manualPay/alipay/$orderId")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val bean = Gson().fromJson(response.body(), ResultBeant::class.java)
                            if (bean.code == 200) {
                                // The data string is forwarded unchanged, without a second parse.
                                presenter.alipay(bean.data)
                            }
                        }catch (e:Exception){

                        }


                    }
                })

    }
}
