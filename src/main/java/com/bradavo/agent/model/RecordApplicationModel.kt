/*
 * Lists the current user's free-account applications by status and changes the status of one
 * application, each through an asynchronous OkGo request. Model stores the presenter that the list
 * callback reports to, so it must run before list. A list of Application reaches presenter.data
 * only when the decoded code is 200. set sends a PUT and ignores the reply.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Application
import com.bradavo.agent.contract.RecordApplicationContract
import com.bradavo.agent.presenter.RecordApplicationPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import mvp.ljb.kt.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

class RecordApplicationModel : BaseModel(), RecordApplicationContract.IModel{

    private lateinit var presenter: RecordApplicationPresenter
    override fun Model(presenter: RecordApplicationPresenter) {
        this.presenter = presenter
    }

    override fun list(type: Int, page: Int, size: Int) {
        // Type 0 to 4 picks total, checking, using, refused or end: type 1, userId 7, page 2, size
        // 10 gives upms/user/freeAccount/agent/list/checking/7/2/10.
        val value: String = when (type) {
            0 -> "upms/user/freeAccount/agent/list/total/" + App.kv.decodeInt("userId")+"/"+page+"/"+size
            1 -> "upms/user/freeAccount/agent/list/checking/" + App.kv.decodeInt("userId")+"/"+page+"/"+size
            2 -> "upms/user/freeAccount/agent/list/using/" + App.kv.decodeInt("userId")+"/"+page+"/"+size
            3 -> "upms/user/freeAccount/agent/list/refused/" + App.kv.decodeInt("userId")+"/"+page+"/"+size
            4 -> "upms/user/freeAccount/agent/list/end/" + App.kv.decodeInt("userId")+"/"+page+"/"+size
            else -> ""
        }
        OkGo.get<String>("https://app.service.example/choco-${value}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // If the body or its data field does not parse, the catch swallows the error
                    // and the presenter gets no call.
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code==200){
                            presenter.data(Gson().fromJson(result.data,Array<Application>::class.java).toList())
                        }
                    }catch (_:Exception){

                    }

                }
            });
    }

    override fun set(id: Int, type: Int) {
        val hashMap = HashMap<String, String>()
        // Type 1 sends {"status":"using"}, 2 sends end and 3 sends refused; any other type sends
        // the empty object {}.
        when(type){
            1 -> hashMap["status"]="using"
            2 -> hashMap["status"]="end"
            3 -> hashMap["status"]="refused"
        }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),//表明是json格式提交 ，编码utf-8
            Gson().toJson(hashMap)
        )
        // The PUT path holds the user id and then the application id.
        OkGo.put<String>("https://app.service.example/choco-upms/user/freeAccount/manage/" + App.kv.decodeInt("userId")+"/"+id)
            .upRequestBody(requestBody)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {

                }
            });
    }

}
