/*
 * Fetches two lists for the user id stored in App.kv under "userId": the managers and the devices
 * that can be assigned to them. Each list goes to its own presenter callback. Both requests are
 * sent together, so their answers can arrive in either order. Model must set the presenter before
 * either response arrives. A parse failure or a code other than 200 is dropped without any
 * presenter call.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Administra
import com.bradavo.agent.bean.Devices
import com.bradavo.agent.contract.AdministrationContract
import com.bradavo.agent.presenter.AdministrationPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans

import mvp.ljb.kt.model.BaseModel

class AdministrationModel : BaseModel(), AdministrationContract.IModel {
    private lateinit var presenter: AdministrationPresenter
    override fun Model(administrationPresenter: AdministrationPresenter) {
        presenter = administrationPresenter
    }

    /** The managers, then the devices that can be given to them. */
    override fun list() {
        // The user id is read when the call is made. A later change in App.kv only affects the
        // next call to list.
        OkGo.get<String>("https://app.service.example/choco-upms/user/manager/list/" + App.kv.decodeInt("userId"))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code == 200) {
                            // result.data must be a JSON array. Any exception thrown here is
                            // swallowed by the empty catch, so the presenter gets nothing.
                            presenter.data(Gson().fromJson(result.data, Array<Administra>::class.java).toList())
                        }
                    } catch (_: Exception) {

                    }
                }
            })
        OkGo.get<String>("https://app.vendor.example/choco-device/device/manager/list/" + App.kv.decodeInt("userId"))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code == 200) {
                            presenter.devices(Gson().fromJson(result.data, Array<Devices>::class.java).toList())
                        }
                    } catch (_: Exception) {

                    }
                }
            })
    }
}
