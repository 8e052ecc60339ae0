/*
 * Sends a feedback entry for the current userId as JSON. On a 200 code it shows the server's data
 * text in a short toast and then calls presenter.view(). Model must run first. Any other code, or
 * a parse error, produces no toast and no presenter call.
 */
package com.bradavo.user.ui.model

import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeant
import com.bradavo.user.ui.contract.FeedbackContract
import com.bradavo.user.ui.presenter.FeedbackPresenter
import mvp.ljb.kt.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

class FeedbackModel : BaseModel(), FeedbackContract.IModel {
    private lateinit var presenter: FeedbackPresenter
    override fun Model(feedbackPresenter: FeedbackPresenter) {
        this.presenter = feedbackPresenter
    }

    /**
     * The parameters map to JSON keys: content to content, url to img, and contact to mobile.
     */
    override fun upload(content: String, url: String, contact: String) {
        val map = HashMap<String, String>()
        map["content"] = content
        map["img"] = url
        map["mobile"] = contact
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(map)
        )
        OkGo.post<String>("https://api.service.example/choco-upms/user/feedback/${App.kv.decodeInt("userId")}")
            .upRequestBody(body).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    try {
                        val resultBeant = Gson().fromJson(response.body(), ResultBeant::class.java)
                        if (resultBeant.code == 200) {
                            // The toast uses App.mContext, so it does not depend on the view still
                            // being attached. The presenter is notified only after the toast.
                            Toast.makeText(App.mContext, resultBeant.data, Toast.LENGTH_SHORT).show()
                            presenter.view()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
