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

    override fun device(context: Context, orderId: Long) {
        OkGo.get<String>("https://app.backend.example/choco-order/order/dominateScreen/info/$orderId").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val b = Gson().fromJson(response.body(), ResultBean::class.java)
                    if (b.code==200){
                        val device: Map<String, Any> = Gson().fromJson(
                            b.data,
                            object : TypeToken<Map<String, Any>>() {}.type
                        )
                        presenter.data(device)
                    }
                }catch (e:Exception){}
            }
        })
    }
}
