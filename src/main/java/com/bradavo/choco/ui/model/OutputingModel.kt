/*
 * Fetches an order's details and submits a battery return over HTTP. OutputingPresenter registers
 * itself through Model. device then sends a GET by order id and, on a 200 result, hands the
 * decoded map back through presenter.data. returns sends a PUT and ignores the reply.
 */
package com.bradavo.choco.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.choco.ui.contract.OutputingContract
import com.bradavo.choco.ui.presenter.OutputingPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import mvp.ljb.kt.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

class OutputingModel: BaseModel(), OutputingContract.IModel{
    /**
     * Set by Model. If device's reply arrives before that, the lateinit access throws inside the
     * try block and the result is silently dropped.
     */
    private lateinit var presenter: OutputingPresenter
    override fun Model(outputingPresenter: OutputingPresenter) {
        presenter=outputingPresenter
    }

    override fun device(oid: String) {
        OkGo.get<String>("https://app.rental-service.example/choco-order/order/chargePal/info/${oid}")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result=Gson().fromJson(response.body(), ResultBean::class.java)
                        if (result.code==200){
                            // Gson decodes data into a generic map, so JSON numbers arrive as
                            // Double; for example, 3 becomes 3.0. Codes other than 200 produce no
                            // callback.
                            val map: Map<String,Any> = Gson().fromJson(result.data, object: TypeToken<Map<String,Any>>(){}.type)
                            presenter.data(map)
                        }
                    }catch (e: java.lang.Exception){}
                }
            })
    }

    override fun returns(orderId: String, deviceNo: String, batteryId: String, menuNo: String) {
        // The JSON body carries only batteryId, deviceNo and menuNo. orderId and the stored userId
        // travel in the URL path instead.
        val map: MutableMap<String, Any> = HashMap()
        map["batteryId"] = batteryId
        map["deviceNo"] = deviceNo
        map["menuNo"] = menuNo
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(map)
        )
        OkGo.put<String>("https://app.rental-service.example/choco-order/order/chargePal/returnBattery/bluetooth/$orderId/${App.kv.decodeInt("userId")}")
            .upRequestBody(body)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    // the response is not used
                }
            })
    }
}
