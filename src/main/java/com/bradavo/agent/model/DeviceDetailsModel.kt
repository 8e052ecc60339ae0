/*
 * Loads one device's details for the stored user id and feeds them to the presenter. A 200 code
 * sends the whole map to view. When the map also has a non-null sleepTimer entry, that value goes
 * to sleep as a string. Any other code, or any exception during parsing or in those calls, leads
 * to views instead. AgentIndexModel.devicedata calls the same endpoint.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.contract.DeviceDetailsContract
import com.bradavo.agent.presenter.DeviceDetailsPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean

import mvp.ljb.kt.model.BaseModel

class DeviceDetailsModel : BaseModel(), DeviceDetailsContract.IModel {
    private lateinit var presenter:DeviceDetailsPresenter
    override fun Model(deviceDetailsPresenter: DeviceDetailsPresenter) {
        presenter=deviceDetailsPresenter
    }

    override fun data(deviceId: Int) {
        OkGo.get<String>("https://app.vendor.example/choco-device/device/agent/manage/${deviceId}/"+App.kv.decodeInt("userId"))
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean=Gson().fromJson(response.body(),ResultBean::class.java)
                        if (bean.code==200){
                            // With Any as the value type, Gson reads JSON numbers as Double. So a
                            // sleepTimer of 30 reaches sleep as "30.0".
                            val map=Gson().fromJson<Map<String,Any>>(bean.data, object : TypeToken<Map<String,Any>>(){
                            }.type)
                            // view is called before sleep, so the presenter has the full map
                            // before the timer value arrives.
                            presenter.view(map)
                            if (map["sleepTimer"]!=null){
                                presenter.sleep(map["sleepTimer"].toString())
                            }
                        }else{
                            presenter.views()
                        }
                    }catch (e:Exception){
                        presenter.views()
                    }
                }
            })
    }
}
