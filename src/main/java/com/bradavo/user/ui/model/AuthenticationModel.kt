/*
 * Submits a real-name identity check and fetches the stored certification details over HTTP,
 * handing each result to the presenter given to Model. Model must be called before cert or certs,
 * because the lateinit presenter is read inside the callbacks; reading it too early throws inside
 * the try block and is swallowed. Both URLs take the userId that App.kv.decodeInt returns. A
 * successful cert writes identityFlag 1, and certs then places that flag in its own URL path.
 * Responses arrive in StringCallback.onSuccess, and a parse failure leaves the presenter uncalled.
 */
package com.bradavo.user.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.config.bean.ResultBeant
import com.bradavo.user.ui.contract.AuthenticationContract
import com.bradavo.user.ui.presenter.AuthenticationPresenter
import mvp.ljb.kt.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

class AuthenticationModel : BaseModel(), AuthenticationContract.IModel {
    private lateinit var presenter: AuthenticationPresenter
    override fun Model(authenticationPresenter: AuthenticationPresenter) {
        this.presenter = authenticationPresenter
    }

    /**
     * The body is one JSON object with the keys realName and idCardNo, posted to a path that ends
     * in the userId.
     */
    override fun cert(name: String, cardNo: String) {
        val map = HashMap<String, String>()
        map["realName"] = name
        map["idCardNo"] = cardNo
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(map)
        )
        OkGo.post<String>("https://api.service.example/choco-upms/user/certification/${App.kv.decodeInt("userId")}")
            .upRequestBody(body).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    try {
                        val resultBeant =
                            Gson().fromJson(response.body(), ResultBeant::class.java)
                        // Only a 200 code sets identityFlag and forwards the server's data. Every
                        // other code sends the fixed mismatch text to the same view method
                        // instead, so view receives one of these two strings.
                        if (resultBeant.code == 200) {
                            App.kv.encode("identityFlag", 1)
                            presenter.view(resultBeant.data)
                        } else {
                            presenter.view("数据不匹配")
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * identityFlag comes before userId in the path; for example, flag 1 and userId 42 give
     * .../certification/1/42.
     */
    override fun certs() {
        OkGo.get<String>("https://api.service.example/choco-upms/user/certification/${App.kv.decodeInt("identityFlag")}/${App.kv.decodeInt("userId")}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code == 200) {
                            // bean.data is parsed a second time as a flat string-to-string map. A
                            // non-200 code or a parse error means presenter.data is never called.
                            val map: Map<String, String> = Gson().fromJson(
                                bean.data,
                                object : TypeToken<Map<String, String>>() {}.type
                            )
                            presenter.data(map)
                        }

                    } catch (e: Exception) {
                    }
                }
            })
    }
}
