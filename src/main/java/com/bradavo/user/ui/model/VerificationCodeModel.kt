/*
 * Handles login by phone number. code asks the server to send a verification code to the given
 * mobile. login posts the mobile together with that code. On a 200 result, login passes the
 * decoded user map to the presenter and caches the profile fields in App.kv. Model has to set the
 * lateinit presenter before login's callback runs. Requests elsewhere that read userId from
 * App.kv, such as those in UserModel, rely on the values stored here.
 */
package com.bradavo.user.ui.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.user.ui.contract.VerificationCodeContract
import com.bradavo.user.ui.presenter.VerificationCodePresenter
import mvp.ljb.kt.model.BaseModel

class VerificationCodeModel : BaseModel(), VerificationCodeContract.IModel {
    private lateinit var presenter: VerificationCodePresenter
    override fun Model(verificationCodePresenter: VerificationCodePresenter) {
        presenter = verificationCodePresenter
    }

    /**
     * The mobile number is appended to the path unchanged, and context is not used here.
     */
    override fun code(context: Context, mobile: String) {
        OkGo.post<String>("https://app.shop-api.example/choco-sms/sms/login/" + mobile)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // the response is not evaluated
                }
            })
    }

    /**
     * The mobile and code travel in the query string of the POST rather than in a body.
     */
    override fun login(phoneTxt: String, code: String) {
        OkGo.post<String>("https://app.shop-api.example/choco-upms/login/mobile/verifyCode" + "?mobile=" + phoneTxt + "&code=" + code)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(
                            response.body(),
                            ResultBean::class.java
                        )
                        // bean.data is itself a JSON string, so it is parsed a second time into a
                        // map.
                        if (bean.code == 200) {
                            val map: Map<String, Any> = Gson().fromJson(
                                bean.data,
                                object : TypeToken<Map<String, Any?>?>() {}.type
                            )
                            // The presenter is notified before the caching below, so anything it
                            // does synchronously cannot yet read the new values from App.kv.
                            presenter.user(data=map)
                            // cache the logged-in user's profile
                            App.kv.encode("userId", map["userId"].toString().toDouble().toInt())
                            // These fields are stored with toString(), so a missing or null field
                            // is saved as the text "null".
                            App.kv.encode("nickname", map["nickname"].toString())
                            App.kv.encode("avatar", map["avatar"].toString())
                            App.kv.encode("mobile", map["mobile"].toString())
                            App.kv.encode("sex", map["sex"].toString().toDouble().toInt())
                            App.kv.encode("wechatBindingFlag", map["wechatBindingFlag"].toString().toDouble().toInt())
                            App.kv.encode("alipayBindingFlag", map["alipayBindingFlag"].toString().toDouble().toInt())
                            // The server's type field is stored under the local key user_type.
                            App.kv.encode("user_type", map["type"].toString())
                            // These two values are kept as Double and are not truncated to Int.
                            App.kv.encode("babaCoin", map["babaCoin"].toString().toDouble())
                            App.kv.encode("babaBean", map["babaBean"].toString().toDouble())
                            App.kv.encode("identityFlag", map["identityFlag"].toString().toDouble().toInt())
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
