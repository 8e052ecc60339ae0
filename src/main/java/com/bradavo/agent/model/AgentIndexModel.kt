/*
 * Loads the agent's device statistics and checks access to a single device, reporting both to the
 * presenter. deviceNum passes a string map only on a 200 code and stays silent otherwise.
 * devicedata reports 0 for a 200 code and 1 for any other code or a parse failure. So every
 * successful HTTP response to devicedata produces exactly one views call.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.contract.AgentIndexContract
import com.bradavo.agent.presenter.AgentIndexPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean

import mvp.ljb.kt.model.BaseModel

class AgentIndexModel : BaseModel(), AgentIndexContract.IModel {
    private lateinit var presenter: AgentIndexPresenter
    override fun Model(agentIndexPresenter: AgentIndexPresenter) {
        presenter = agentIndexPresenter
    }

    override fun deviceNum() {
        OkGo.get<String>("https://app.vendor.example/choco-device/device/agent/statistic/"+App.kv.decodeInt("userId"))
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean=Gson().fromJson(response.body(),ResultBean::class.java)
                        if (bean.code==200){
                            // The TypeToken carries the Map<String,String> type to Gson, which a
                            // plain class literal cannot. Gson reads numeric values as strings,
                            // but a nested object throws here and the catch drops it.
                            presenter.data(Gson().fromJson<Map<String,String>>(bean.data, object : TypeToken<Map<String,String>>(){
                            }.type))
                        }
                    }catch (e:Exception){

                    }
                }
            })
    }

    override fun devicedata(deviceId: String?) {
        // A null deviceId goes into the path as the text "null".
        OkGo.get<String>("https://app.vendor.example/choco-device/device/agent/manage/${deviceId}/${App.kv.decodeInt("userId")}")
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean=Gson().fromJson(response.body(),ResultBean::class.java)
                        if (bean.code==200){
                            presenter.views(0)
                        }else{
                            presenter.views(1)
                        }
                    }catch (e:Exception){
                        presenter.views(1)
                    }
                }
            })
    }
}
