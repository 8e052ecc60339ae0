/*
 * Calls the dominate-screen endpoints. price loads a device's combo list and pay posts an order,
 * and each reports to the DominationPresenter set by Model. Both callbacks parse a ResultBean and
 * act only on code 200. price turns the comboList array into Dom objects, and pay turns the data
 * object into a map. Parse errors are caught, so the presenter hears nothing when a request fails.
 */
package com.bradavo.choco.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.choco.bean.Dom
import com.bradavo.choco.bean.Doms
import com.bradavo.choco.ui.contract.DominationContract
import com.bradavo.choco.ui.presenter.DominationPresenter
import com.bradavo.config.bean.ResultBean
import mvp.ljb.kt.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

class DominationModel : BaseModel(), DominationContract.IModel {
    /**
     * Model must be called before either callback runs, or reading this throws.
     */
    private lateinit var presenter: DominationPresenter
    override fun Model(dominationPresenter: DominationPresenter) {
        this.presenter = dominationPresenter
    }

    override fun price(device: String) {
        OkGo.get<String>("https://server.example/choco-device/device/dominateScreen/price/" + device).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val it = Gson().fromJson(response.body(), ResultBean::class.java)
                    if (it.code == 200) {
                        println(it.data)
                        // Only the comboList array inside the data object is read, and each of its
                        // elements becomes one Dom.
                        val data = Gson().fromJson(
                                it.data.getAsJsonArray("comboList")
                                , Array<Dom>::class.java).toList()
                        presenter.data(data)
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    override fun pay(payType: Int, deviceId: String, unitPrice: Double, unitTime: Int, startTime: Long, endTime: Long, content: String, mediaJson: String) {
        // mediaJson must be a JSON array. It is parsed before any request is made, so malformed
        // input throws from pay itself rather than inside the callback.
        val doms = Gson().fromJson(mediaJson, Array<Doms>::class.java).toList()
        var map = HashMap<String, Any>()
        map["deviceId"] = deviceId
        map["unitPrice"] = unitPrice
        map["unitTime"] = unitTime
        map["startTime"] = startTime
        map["endTime"] = endTime
        map["content"] = content
        // The parsed Doms are serialised back under dominateScreenFileList, so fields that Doms
        // does not declare are dropped from the body.
        map["dominateScreenFileList"] = doms
        // The whole map is sent as one UTF-8 JSON body, and deviceId appears both here and in the
        // URL path.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(map))
        // Any payType other than 1 takes the WeChat path. For example, 0 and 2 both post to
        // .../wxpay/<deviceId>.
        val url = when (payType) {
            1 -> {
                "choco-order/order/dominateScreen/app/alipay/"+deviceId
            }
            else -> {

                "choco-order/order/dominateScreen/app/wxpay/"+deviceId
            }
        }
        // The relative path chosen above is appended to the base host.
        OkGo.post<String>("https://server.example/" + url).upRequestBody(body)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val it = Gson().fromJson(response.body(), ResultBean::class.java)
                            if (it.code == 200) {
                                println(it.data)
                                // Gson reads JSON numbers in a Map<String, Any> as Double, so an
                                // integer field such as 3 arrives as 3.0.
                                val data = Gson().fromJson<Map<String, Any>>(it.data, object : TypeToken<Map<String, Any>>() {}.type)
                                presenter.pay_res(data)
                            }
                        } catch (e: Exception) {

                        }
                    }
                })
    }
}
