/*
 * Starts a recharge and returns the payment data for the chosen channel to the presenter. pay
 * builds the path from the pay type, the stored user id and the given text, then posts it. Type 1
 * expects a ResultBean whose data becomes a string map for presenter.wxpay. Any other type expects
 * a ResultBeant whose data goes unchanged to presenter.alipay.
 */
package com.bradavo.pay.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.config.bean.ResultBeant
import com.bradavo.pay.ui.contract.IntegralPayContract
import com.bradavo.pay.ui.presenter.IntegralPayPresenter
import mvp.ljb.kt.model.BaseModel

class IntegralPayModel : BaseModel(), IntegralPayContract.IModel {
    /**
     * Assigned by Model. It must be set before a pay reply arrives.
     */
    private lateinit var presenter: IntegralPayPresenter
    override fun Model(integralPayPresenter: IntegralPayPresenter) {
        presenter = integralPayPresenter
    }

    override fun pay(payType: Int, text: String) {
        var url = "https://app.example/choco-" + "order/order/recharge/"
        // Only payType 1 selects the wxpay segment, and every other value falls to alipay. For
        // type 1, user 7 and text "30", the path ends in recharge/wxpay/7/30.
        if (payType == 1) url += "wxpay/${App.kv.decodeInt("userId")}/$text"
        else url += "alipay/${App.kv.decodeInt("userId")}/$text"
        OkGo.post<String>(url)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            if (payType == 1) {
                                val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                                if (bean.code==200){
                                    // The data field is parsed a second time, into a map with
                                    // string values.
                                    presenter.wxpay(Gson().fromJson(bean.data, object : TypeToken<Map<String, String>>() {}.type))
                                }

                            } else {
                                // This branch reads a different envelope class, and its data is
                                // used as a plain string.
                                val beant: ResultBeant = Gson().fromJson(response.body(), ResultBeant::class.java)
                                if (beant.code==200){
                                    presenter.alipay(beant.data)
                                }

                            }


                        }catch (e: Exception){

                        }

                    }
                })

    }
}
