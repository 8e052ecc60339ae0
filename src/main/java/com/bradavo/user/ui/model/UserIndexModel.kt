/*
 * Loads the profile of the user whose id is stored under userId and delivers it to the presenter
 * as a string-keyed map. LoadModel sets the presenter and must run before userdata's reply
 * arrives. Non-200 replies and parse errors are swallowed, so the presenter is not called.
 */
package com.bradavo.user.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.user.ui.contract.UserIndexContract
import com.bradavo.user.ui.presenter.UserIndexPresenter
import mvp.ljb.kt.model.BaseModel

class UserIndexModel : BaseModel(), UserIndexContract.IModel {
    private lateinit var presenter: UserIndexPresenter

    override fun LoadModel(userIndexPresenter: UserIndexPresenter) {
        this.presenter = userIndexPresenter
    }

    override fun userdata() {
        OkGo.get<String>("https://app.backend.example/choco-upms/user/info/${App.kv.decodeInt("userId")}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val user = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (user.code == 200) {
                            // Parsed into Map<String, Any>, so Gson yields Double for numbers,
                            // nested maps for objects and lists for arrays.
                            val map: Map<String, Any> = Gson().fromJson(
                                user.data,
                                object : TypeToken<Map<String, Any>>() {}.type
                            )
                            presenter.user(map)
                        }
                    } catch (e: Exception) {
                    }
                }

            })
    }
}
