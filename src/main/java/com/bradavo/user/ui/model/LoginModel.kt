/*
 * Drives a two-call login. authInfo fetches an auth string and passes it to presenter.code, and
 * authCode posts a code and stores the returned user profile field by field through App.kv.encode.
 * Model must be called before authInfo's callback runs. authCode reports completion by emitting
 * into LoginActivity.observer rather than through the presenter. The profile is saved only on a
 * 200 code.
 */
package com.bradavo.user.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeant
import com.bradavo.config.bean.ResultBean
import com.bradavo.user.ui.contract.LoginContract
import com.bradavo.user.ui.presenter.LoginPresenter
import com.bradavo.user.ui.view.act.LoginActivity
import io.reactivex.Observable
import mvp.ljb.kt.model.BaseModel

class LoginModel : BaseModel(), LoginContract.IModel {
    private lateinit var presenter: LoginPresenter

    override fun Model(loginPresenter: LoginPresenter) {
        this.presenter = loginPresenter
    }

    /**
     * On a 200 code, resultBeant.data goes to presenter.code; any other code does nothing.
     */
    override fun authInfo() {
        OkGo.get<String>("https://api.service.example/choco-upms/login/app/alipay/authInfo")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    try {
                        val resultBeant =
                            Gson().fromJson(response.body(), ResultBeant::class.java)
                        if (resultBeant.code == 200) {
                            presenter.code(resultBeant.data)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * The code is sent as the authCode query parameter of a POST.
     */
    override fun authCode(data: String) {
        OkGo.post<String>("https://api.service.example/choco-upms/login/app/alipay/authLogin?authCode=${data}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code == 200) {
                            // Gson reads JSON numbers in a Map<String, Any> as Double, which is
                            // why the integer fields below are parsed from text.
                            val map: Map<String, Any> =
                                Gson().fromJson(
                                    bean.data,
                                    object : TypeToken<Map<String, Any>>() {}.type
                                )
                            App.kv.encode("userId", "${map["userId"]}".toDouble().toInt())
                            // A missing text field is stored as the literal string null.
                            App.kv.encode("nickname", "${map["nickname"]}")
                            App.kv.encode("avatar", "${map["avatar"]}")
                            App.kv.encode("mobile", "${map["mobile"]}")
                            App.kv.encode("sex", "${map["sex"]}".toDouble().toInt())
                            App.kv.encode(
                                "wechatBindingFlag",
                                "${map["wechatBindingFlag"]}".toDouble().toInt()
                            )
                            App.kv.encode(
                                "alipayBindingFlag",
                                "${map["alipayBindingFlag"]}".toDouble().toInt()
                            )
                            // The server's type field is stored under the key user_type.
                            App.kv.encode("user_type", "${map["type"]}")
                            // babaCoin and babaBean keep their fractional part as Double.
                            App.kv.encode("babaCoin", "${map["babaCoin"]}".toDouble())
                            App.kv.encode("babaBean", "${map["babaBean"]}".toDouble())
                            App.kv.encode("identityFlag", "${map["identityFlag"]}".toDouble().toInt())
                        }
                        // This emission happens after any code, including non-200, so the observer
                        // must check the stored state itself. It is skipped only if something
                        // above threw.
                        Observable.just(1).subscribe(LoginActivity.observer)
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
