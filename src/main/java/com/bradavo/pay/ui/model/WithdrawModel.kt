/*
 * Submits a withdrawal of the given amount and hands the reply's data, parsed as a generic map, to
 * the presenter. Model must be called before withdraw, because the callback reads the stored
 * presenter.
 */
package com.bradavo.pay.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.pay.ui.contract.WithdrawContract
import com.bradavo.pay.ui.presenter.WithdrawPresenter
import mvp.ljb.kt.model.BaseModel

class WithdrawModel: BaseModel(), WithdrawContract.IModel {
    private lateinit var presenter: WithdrawPresenter
    override fun Model(withdrawPresenter: WithdrawPresenter) {
        this.presenter = withdrawPresenter
    }

    override fun withdraw(amount: String) {
        // The amount string is inserted as it is, as the last path segment. For user 7 and amount
        // "10.00", the path ends in wxpay/7/10.00.
        OkGo.post<String>("https://app.example/choco-"+"upms/withdraw/wxpay/${App.kv.decodeInt("userId")}/$amount")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code==200){
                            // In a Map<String, Any>, Gson turns JSON numbers into Double and
                            // nested objects into maps, so the presenter must cast the values to
                            // match.
                            presenter.data(Gson().fromJson(bean.data, object : TypeToken<Map<String, Any>>() {}.type))
                        }
                    }catch (e:Exception){

                    }

                }
            })
    }
}
