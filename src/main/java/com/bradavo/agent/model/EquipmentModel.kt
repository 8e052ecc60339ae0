/*
 * Loads one page of the agent's devices for a tab, optionally narrowed by search text, and passes
 * them to the presenter. The tab picks the path, which is then filled with the stored user id,
 * page and size. Only a 200 code reaches the presenter. Other codes and parse failures leave it
 * uncalled.
 */
package com.bradavo.agent.model

import android.net.Uri
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Device
import com.bradavo.agent.contract.EquipmentContract
import com.bradavo.agent.presenter.EquipmentPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans

import mvp.ljb.kt.model.BaseModel

class EquipmentModel : BaseModel(), EquipmentContract.IModel {
    private lateinit var presenter: EquipmentPresenter
    override fun Model(equipmentPresenter: EquipmentPresenter) {
        presenter = equipmentPresenter
    }

    override fun list(tab: Int, page: Int, size: Int,txt:String) {
        var url=""
        // Tabs 0 to 4 choose the total, direct, agent, online and offline lists. For example, tab
        // 3 with user 7, page 2 and size 20 gives "device/device/agent/list/online/7/2/20".
        url = when(tab){
            0->{
                "device/device/agent/list/total/" + App.kv.decodeInt("userId") + "/$page/$size"
            }
            1->{
                "device/device/agent/list/direct/" + App.kv.decodeInt("userId") + "/$page/$size"
            }
            2->{
                "device/device/agent/list/agent/" + App.kv.decodeInt("userId") + "/$page/$size"
            }
            3->{
                "device/device/agent/list/online/" + App.kv.decodeInt("userId") + "/$page/$size"
            }
            4->{
                "device/device/agent/list/offline/" + App.kv.decodeInt("userId") + "/$page/$size"
            }
            else ->{
                 ""
            }
        }
        if (txt!=""){
            // Uri.encode escapes reserved characters, so the text stays a single path segment. For
            // example, "a b" becomes "a%20b" and a slash becomes "%2F".
            url+="/${Uri.encode(txt)}"
        }
        OkGo.get<String>("https://app.vendor.example/choco-"+url).execute(object :StringCallback(){
            override fun onSuccess(response: Response<String>) {
                try {
                    val bean:ResultBeans?=Gson().fromJson(response.body(),ResultBeans::class.java)
                    // A null parse result makes the !! throw. The catch swallows it, so the
                    // presenter is not called.
                    if (bean!!.code==200){
                        presenter.data(Gson().fromJson(bean.data, Array<Device>::class.java).toList())
                    }
                }catch (e:Exception){

                }
            }
        })
    }
}
