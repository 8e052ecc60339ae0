/*
 * Posts a media file's metadata for the current user and returns the order created from it. upload
 * serialises its seven arguments into a JSON body. On a 200 response, the callback reads the
 * payParam object as a string map and reads the orderId, then passes both to presenter.view. Model
 * must be called first so the callback has a presenter.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.contract.UploadContract
import com.bradavo.agent.presenter.UploadPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import mvp.ljb.kt.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

class UploadModel : BaseModel(), UploadContract.IModel{
    private lateinit var presenter: UploadPresenter
    override fun Model(presenter: UploadPresenter) {
        this.presenter=presenter
    }

    override fun upload(name: String, type: Int, objectName: String, folderId: Int, seconds: Int, fileSize: String, suffix: String) {
        // The values are typed Any, so type, folderId and seconds serialise as JSON numbers while
        // fileSize stays a string.
        val hashMap = HashMap<String, Any>()
        hashMap["name"] = name
        hashMap["type"] = type
        hashMap["objectName"] = objectName
        hashMap["folderId"] = folderId
        hashMap["seconds"] = seconds
        hashMap["fileSize"] = fileSize
        hashMap["suffix"] = suffix
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),//表明是json格式提交 ，编码utf-8
            Gson().toJson(hashMap)
        )
        OkGo.post<String>("https://app.service.example/choco-order/order/advertising/wxpay/" + App.kv.decodeInt("userId"))
            .upRequestBody(requestBody)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val result = Gson().fromJson(response.body(), ResultBean::class.java)
                    if (result.code == 200) {
                        // A TypeToken carries the Map<String, String> type to Gson, because
                        // generic types are erased at runtime.
                        val param = Gson().fromJson<Map<String, String>>(result.data.getAsJsonObject("payParam"),object :TypeToken<Map<String, String>>() {}.type)
                        val orderId = result.data.getAsJsonPrimitive("orderId").asString
                        presenter.view(orderId,param)
                    }

                }
            });
    }
}
