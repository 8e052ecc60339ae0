/*
 * Loads a page of nearby devices around a point, optionally filtered by search text. On code 200
 * it parses the data into Dot objects and emits them as one list to DotActivity's observer, with
 * no presenter in between. Responses with other codes, and parse errors, are dropped.
 */
package com.bradavo.choco.ui.model

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.choco.bean.Dot
import com.bradavo.choco.ui.contract.DotContract
import com.bradavo.choco.ui.view.act.DotActivity
import com.bradavo.config.bean.ResultBeans
import io.reactivex.Observable
import mvp.ljb.kt.model.BaseModel

class DotModel : BaseModel(), DotContract.IModel {
    override fun list(context: Context, latitude: Double, longitude: Double, txt: String, page: Int, size: Int) {
        // Longitude comes before latitude, then page and size. For example, page 1 and size 10 at
        // (31.2, 121.5) give .../nearby/121.5/31.2/1/10.
        var url = "https://server.example/choco-device/device/list/nearby/$longitude/$latitude/$page/$size"
        // Non-empty search text is URL-encoded and placed between the coordinates and the page, so
        // characters such as spaces or slashes cannot break the path.
        if (txt != "") {
            url = "https://server.example/choco-device/device/list/nearby/$longitude/$latitude/${Uri.encode(txt)}/$page/$size"
        }
        //有搜索值时按搜索值请求附近设备列表
        OkGo.get<String>(url)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                            if (result.code == 200) {
                                val dots = Gson().fromJson(result.data, Array<Dot>::class.java).toList()
                                // Each successful response reaches DotActivity.observer as a
                                // single emission of the whole list, followed by completion.
                                Observable.just(dots).subscribe(DotActivity.observer)
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
    }

}
