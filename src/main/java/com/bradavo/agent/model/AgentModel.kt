/*
 * Fetches the agents under the user id stored in App.kv and hands them to the presenter as a list.
 * Model must set the presenter before the response arrives, because the callback reads the
 * lateinit field. Only a 200 code reaches the presenter. Bad JSON or any other code is dropped
 * without a call.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Agent
import com.bradavo.agent.contract.AgentContract
import com.bradavo.agent.presenter.AgentPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans

import mvp.ljb.kt.model.BaseModel

class AgentModel : BaseModel(), AgentContract.IModel {
    private lateinit var presenter: AgentPresenter
    override fun Model(agentPresenter: AgentPresenter) {
        presenter = agentPresenter
    }

    override fun list() {
        OkGo.get<String>("https://app.service.example/choco-upms/user/agent/list/" + App.kv.decodeInt("userId"))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code == 200) {
                            // OrderModel.agents uses the same endpoint but keeps only the names.
                            presenter.data(Gson().fromJson(result.data, Array<Agent>::class.java).toList())
                        }
                    } catch (_: Exception) {

                    }
                }
            })
    }
}
