/*
 * Fetches one order's details by orderId, parses the response's data into a Map<String, Any>, and
 * passes it to presenter.data. Model must be called before the callback runs. A non-200 code or a
 * parse error leaves the presenter uncalled.
 */
package com.bradavo.user.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.bean.ResultBean
import com.bradavo.user.ui.contract.OrderDetailContract
import com.bradavo.user.ui.presenter.OrderDetailPresenter
import mvp.ljb.kt.model.BaseModel

class OrderDetailModel : BaseModel(), OrderDetailContract.IModel {
    private lateinit var presenter: OrderDetailPresenter
    override fun Model(orderDetailPresenter: OrderDetailPresenter) {
        this.presenter = orderDetailPresenter
    }

    override fun order(orderId: String) {
        // The orderId is appended by concatenation; for example, "123" gives
        // .../chargePal/info/123.
        OkGo.get<String>("https://api.service.example/choco-order/order/chargePal/info/" + orderId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code == 200) {
                            // Any numeric values in the map arrive as Double, so a count of 3
                            // reads as 3.0.
                            val map: Map<String, Any> =
                                Gson().fromJson(
                                    bean.data,
                                    object : TypeToken<Map<String, Any>>() {}.type
                                )
                            presenter.data(map)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
