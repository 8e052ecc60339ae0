/*
 * Sends the user screen's network requests through OkGo and reports results back. aliinfo fetches
 * an auth info string and hands it to the stored presenter. alilogin posts an auth code with the
 * cached userId and then signals UserActivity.observer. setData PUTs the edited profile as JSON.
 * Model must run before aliinfo's callback fires, because presenter is lateinit: an unset field
 * throws inside the try, and the result is then dropped. Every request reads userId from App.kv at
 * call time, so a login must have stored it first.
 */
package com.bradavo.user.ui.model

import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeant
import com.bradavo.user.ui.contract.UserContract
import com.bradavo.user.ui.presenter.UserPresenter
import com.bradavo.user.ui.view.act.UserActivity
import io.reactivex.Observable
import mvp.ljb.kt.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

class UserModel : BaseModel(), UserContract.IModel {
    private lateinit var presenter: UserPresenter
    override fun Model(userPresenter: UserPresenter) {
        presenter = userPresenter
    }

    override fun aliinfo() {
        OkGo.get<String>("https://app.shop-api.example/choco-upms/login/app/alipay/authInfo").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val beant = Gson().fromJson(response.body(), ResultBeant::class.java)
                    // Only a body that parses and carries code 200 reaches the presenter. Any
                    // other code, or a parse failure caught below, leaves the presenter uncalled.
                    if (beant.code == 200) {
                        presenter.code(beant.data)
                    }
                } catch (e: Exception) {
                }

            }

        });
    }

    override fun alilogin(authCode: String) {
        // userId is read from App.kv when the call is made, and authCode is appended to the query
        // string exactly as given.
        OkGo.post<String>("https://app.shop-api.example/choco-upms/login/binding/alipay" + "?userId=" + App.kv.decodeInt("userId") + "&authCode=" + authCode).execute(object : StringCallback() {
            // This runs on any success callback whatever the body says, and the emitted 1 serves
            // only as a signal value.
            override fun onSuccess(response: Response<String>) {
                // notify UserActivity that the binding request has returned
                Observable.just(1).subscribe(UserActivity.observer)
            }

        });
    }

    override fun setData(avatarNew: String, nameNew: String, userSex: Int) {
        val map = HashMap<String, Any>()
        map["avatar"] = avatarNew
        map["nickname"] = nameNew
        map["sex"] = userSex
        // Gson serialises the map into one JSON object with the keys avatar, nickname and sex, for
        // example {"avatar":"a.png","nickname":"Ann","sex":1}.
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(map)
        )
        // The cached userId in the path picks the user to update, so the PUT applies to whoever is
        // currently stored in App.kv.
        OkGo.put<String>("https://app.shop-api.example/choco-upms/user/info/" + App.kv.decodeInt("userId"))
            .upRequestBody(body)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val beant = Gson().fromJson(
                            response.body(),
                            com.bradavo.config.bean.ResultBeant::class.java
                        )
                        // The toast shows only for code 200, and other codes pass without any
                        // message.
                        if (beant.code == 200) {
                            Toast.makeText(App.mContext, "修改成功", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                    }

                }

            })

    }
}
