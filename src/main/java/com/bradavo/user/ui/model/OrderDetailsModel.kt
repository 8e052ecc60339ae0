/*
 * Fetches one order's details over HTTP and hands them to the presenter as a string-keyed map.
 * Model must set the presenter before order's reply arrives, because the success callback reads
 * it. Replies with a code other than 200, and bodies that fail to parse, are dropped without
 * calling the presenter.
 */
package com.bradavo.user.ui.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.bean.ResultBean
import com.bradavo.user.ui.contract.OrderDetailsContract
import com.bradavo.user.ui.presenter.OrderDetailsPresenter
import mvp.ljb.kt.model.BaseModel

class OrderDetailsModel : BaseModel(), OrderDetailsContract.IModel {
    private lateinit var presenter: OrderDetailsPresenter

    override fun Model(orderDetailsPresenter: OrderDetailsPresenter) {
        this.presenter = orderDetailsPresenter
    }

    override fun order(context: Context, orderId: Long) {
        OkGo.get<String>("https://app.backend.example/choco-order/order/dominateScreen/info/$orderId").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                    if (bean.code==200){
                        // The data field is parsed a second time into a generic map, so Gson picks
                        // each value's type and JSON numbers come back as Double.
                        val order: Map<String, Any> = Gson().fromJson(
                            bean.data,
                            object : TypeToken<Map<String, Any>>() {}.type
                        )
                        presenter.data(order)
                    }
                }catch (e:Exception){}
            }
        })
    }
}
