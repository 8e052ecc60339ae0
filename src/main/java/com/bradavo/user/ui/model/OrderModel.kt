/*
 * Loads paged order lists from two endpoints and passes each parsed list to the presenter, through
 * order for one and orders for the other. Both calls put the int stored in App.kv under userId,
 * then page and size, into the URL path. Model sets the presenter and must run before a reply
 * arrives. Replies with a code other than 200, and parse failures, end silently.
 */
package com.bradavo.user.ui.model

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import com.bradavo.user.bean.Order
import com.bradavo.user.bean.Orders
import com.bradavo.user.ui.contract.OrderContract
import com.bradavo.user.ui.presenter.OrderPresenter
import mvp.ljb.kt.model.BaseModel

class OrderModel : BaseModel(), OrderContract.IModel {
    /**
     * Reading this in a callback before Model runs throws UninitializedPropertyAccessException,
     * which the surrounding catch swallows, so nothing reaches the view.
     */
    private lateinit var presenter: OrderPresenter

    override fun Model(orderPresenter: OrderPresenter) {
        this.presenter = orderPresenter
    }

    override fun chargePalList(context: Context, page: Int, size: Int) {
        OkGo.get<String>("https://app.backend.example/choco-order/order/chargePal/list/${ App.kv.decodeInt("userId")}/${page}/${size}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val orders = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (orders.code == 200) {
                            // Each element of the data array becomes one Order, kept in server
                            // order.
                            val list = Gson().fromJson(orders.data, Array<Order>::class.java).toList()
                            presenter.order(list)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    override fun dominateScreenList(context: Context, page: Int, size: Int) {
        // Page and size go in the path and are also sent as parameters, along with the strings
        // under user_id and token, each defaulting to an empty string when unset.
        OkGo.get<String>("https://app.backend.example/choco-order/order/dominateScreen/list/${App.kv.decodeInt("userId")}/${page}/${size}")
            .params("page",page)
            .params("size",size)
            .params("vipId",App.kv.decodeString("user_id",""))
            .params("token",App.kv.decodeString("token",""))
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    try {
                        val orders = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (orders.code == 200) {
                            val list = Gson().fromJson(orders.data, Array<Orders>::class.java).toList()
                            presenter.orders(list)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
