/*
 * Posts an auth code to the backend's wechat login or binding endpoint and then notifies a screen
 * through its static observer. wxlogin decodes the response twice: first into a ResultBean, then
 * its data string into a map. When the code is 200, it copies the user fields from that map into
 * App.kv before notifying LoginActivity.observer. wxbinding sends the userId already held in
 * App.kv with the code and then notifies UserActivity.observer. Both requests run asynchronously
 * through OkGo, so the stored values and the notifications appear only after the success callback
 * runs.
 */
package com.bradavo.user.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.user.ui.view.act.LoginActivity
import com.bradavo.user.ui.view.act.UserActivity
import io.reactivex.Observable

class ThirdLogin {
    companion object {
        /**
         * Any body other than code 200 leaves App.kv untouched, but the observer is still
         * notified.
         */
        fun wxlogin(code:String){
            OkGo.post<String>("https://app.backend.example/choco-upms/login/app/wechat/authLogin?authCode=$code")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val resultBean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (resultBean.code== 200){
                            // resultBean.data is itself JSON text, so it is parsed again into an
                            // untyped map.
                            val dataMap = Gson().fromJson<Map<String, Any>>(
                                resultBean.data,//即json
                                object : TypeToken<Map<String, Any>>() {}.type//准确的字符类型
                            )
                            App.kv.encode("userId", dataMap["userId"].toString().toDouble().toInt())
                            // For string fields, a missing key is stored as the literal text
                            // "null".
                            App.kv.encode("nickname", dataMap["nickname"].toString())
                            App.kv.encode("avatar", dataMap["avatar"].toString())
                            App.kv.encode("mobile", dataMap["mobile"].toString())
                            App.kv.encode("sex", dataMap["sex"].toString().toDouble().toInt())
                            App.kv.encode("wechatBindingFlag", dataMap["wechatBindingFlag"].toString().toDouble().toInt())
                            App.kv.encode("alipayBindingFlag", dataMap["alipayBindingFlag"].toString().toDouble().toInt())
                            // The server key "type" is stored under the local key "user_type".
                            App.kv.encode("user_type", dataMap["type"].toString())
                            App.kv.encode("babaCoin", dataMap["babaCoin"].toString().toDouble())
                            App.kv.encode("babaBean", dataMap["babaBean"].toString().toDouble())
                            App.kv.encode("identityFlag", dataMap["identityFlag"].toString().toDouble().toInt())
                        }
                        // Emits 1 whatever the result code was, so the receiver must read App.kv
                        // to learn whether login succeeded.
                        Observable.just(1).subscribe(LoginActivity.observer)
                    }
                })
        }
        fun wxbinding(code:String){
            // The userId comes from App.kv, where wxlogin stores it, so binding depends on an
            // earlier successful login.
            OkGo.post<String>("https://app.backend.example/choco-upms/login/binding/wechat?userId=" + App.kv.decodeInt("userId")+"&authCode="+code)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // Emits 0 on any HTTP success; the response body is never read.
                        Observable.just(0).subscribe(UserActivity.observer)
                    }
                })
        }
    }
}
