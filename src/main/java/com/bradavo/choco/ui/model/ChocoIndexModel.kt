/*
 * Fetches map markers and single-device details and hands the data to the ChocoIndexPresenter set
 * by Model. Markers are tagged with sequence 1 and device details with 2. Responses whose code is
 * not 200, and bodies that fail to parse, are dropped without any report to the presenter.
 */
package com.bradavo.choco.ui.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.choco.ui.contract.ChocoIndexContract
import com.bradavo.choco.ui.presenter.ChocoIndexPresenter
import com.bradavo.config.bean.ResultBean
import com.bradavo.config.bean.ResultBeans
import mvp.ljb.kt.model.BaseModel

class ChocoIndexModel : BaseModel(), ChocoIndexContract.IModel {
    /**
     * This must be set through Model before a callback runs, or reading it throws.
     */
    private lateinit var presenter: ChocoIndexPresenter
    override fun Model(chocoIndexPresenter: ChocoIndexPresenter) {
        this.presenter = chocoIndexPresenter
    }

    override fun marker(latitude: Double, longitude: Double) {
        // Longitude comes before latitude in the path, the reverse of the parameter order. For
        // example, (31.2, 121.5) requests .../map/121.5/31.2.
        OkGo.get<String>("https://server.example/choco-device/device/list/map/" + longitude  + "/" + latitude )
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        // The list response is read as ResultBeans, while device reads ResultBean,
                        // so the two may reach different data overloads.
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code==200) {
                                presenter.data(result.data, 1)
                            }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    override fun device(deviceId: Long,latitude: Double, longitude: Double) {
        // The device id comes first, then longitude and latitude. For example, id 7 at (31.2,
        // 121.5) gives .../device/map/7/121.5/31.2.
        OkGo.get<String>("https://server.example/choco-device/device/map/"+deviceId+"/" + longitude  + "/" + latitude )
            .execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val result  = Gson().fromJson(response.body(), ResultBean::class.java)
                    if (result.code==200) {
                        presenter.data(result.data, 2)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }


}
