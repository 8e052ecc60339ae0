/*
 * Loads pages of orders for the order screen and the agent names for its filter. list reads the
 * filter values straight from the OrderActivity passed in as context. It pushes results and errors
 * into one of OrderActivity's two static streams, chosen by kind, rather than into the presenter.
 * agents hands the presenter only the agents' names. Model must bind the presenter before the
 * agents response arrives.
 */
package com.bradavo.agent.model

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Agent
import com.bradavo.agent.bean.Order
import com.bradavo.agent.bean.Orders
import com.bradavo.agent.contract.OrderContract
import com.bradavo.agent.presenter.OrderPresenter
import com.bradavo.agent.view.act.OrderActivity
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans

import mvp.ljb.kt.model.BaseModel

class OrderModel : BaseModel(), OrderContract.IModel {
    private lateinit var presenter: OrderPresenter
    override fun Model(orderPresenter: OrderPresenter) {
        presenter = orderPresenter
    }

    /** One page of the orders of a kind (chargePal / dominateScreen), filtered as the screen's filter panel is set. */
    override fun list(kind: String, context: Context, page: Int, size: Int) {
        // Any context other than an OrderActivity makes this cast throw before a request is sent.
        val activity = context as OrderActivity
        // The activity's current agent, start, end and setup2 values are sent as query parameters,
        // so they must be set before list is called.
        OkGo.get<String>("https://app.vendor.example/choco-order/order/agent/$kind/list/" + App.kv.decodeInt("userId") + "/$page/$size")
            .params("agent", activity.agent)
            .params("start", activity.start)
            .params("end", activity.end)
            .params("status", activity.setup2)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code == 200) {
                            // Only "chargePal" goes to observer as Order items. Every other kind,
                            // including "dominateScreen", goes to observers as Orders items.
                            if (kind == "chargePal") {
                                OrderActivity.observer.onNext(Gson().fromJson(result.data, Array<Order>::class.java).toList())
                            } else {
                                OrderActivity.observers.onNext(Gson().fromJson(result.data, Array<Orders>::class.java).toList())
                            }
                        } else onError(response)
                    } catch (_: Exception) {

                    }
                }

                // OkGo calls this for failed requests, and onSuccess calls it directly for codes
                // other than 200. In both cases the stream chosen by kind gets an Exception whose
                // message is the raw response body.
                override fun onError(response: Response<String>) {
                    (if (kind == "chargePal") OrderActivity.observer else OrderActivity.observers).onError(Exception(response.body()))
                }
            })
    }

    /** The names of the agents below this one, for the agent filter. */
    override fun agents() {
        OkGo.get<String>("https://app.service.example/choco-upms/user/agent/list/" + App.kv.decodeInt("userId"))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code == 200) {
                            // Only the names are kept, in the order the server returned the
                            // agents.
                            presenter.agents(Gson().fromJson(result.data, Array<Agent>::class.java).map { it.name })
                        }
                    } catch (_: Exception) {

                    }
                }
            })
    }
}
