/*
 * Posts a paged, typed request for the user's trade records and pushes the parsed list to
 * RecordingActivity's shared observer rather than to a presenter. The request carries type, page
 * and size, the stored userId as vipId, and the stored token. Success here is code 1; any other
 * code shows the server's msg as a toast, and parse errors are swallowed.
 */
package com.bradavo.user.ui.model

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import com.bradavo.user.bean.Recording
import com.bradavo.user.ui.contract.RecordingContract
import com.bradavo.user.ui.view.act.RecordingActivity
import io.reactivex.Observable
import mvp.ljb.kt.model.BaseModel

class RecordingModel : BaseModel(), RecordingContract.IModel {
    override fun list(context: Context, type: Int, page: Int, size: Int) {
        OkGo.post<String>("https://app.backend.example/choco-/vip/tradeList").params("type", type)
            .params("page", page)
            .params("size", size)
            .params("vipId", App.kv.decodeInt("userId"))
            .params("token", App.kv.decodeString("token", ""))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val beans = Gson().fromJson(response.body(), ResultBeans::class.java)
                        // this endpoint reports success with code 1
                        if (beans.code == 1) {
                            val rec = Gson().fromJson(beans.data, Array<Recording>::class.java)
                                .toList()
                            // Observable.just emits the whole list as a single item and then
                            // completes, so the observer gets one onNext followed by onComplete
                            // per reply.
                            Observable.just(rec)
                                .subscribe(RecordingActivity.observer)
                        } else {
                            Toast.makeText(context, beans.msg, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
