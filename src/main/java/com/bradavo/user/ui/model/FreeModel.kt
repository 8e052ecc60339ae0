/*
 * Lists, applies for and ends free accounts tied to the current userId, with every URL built from
 * App.kv.decodeInt("userId"). Only deviceData passes results to the presenter; free and del report
 * solely through toasts on App.mContext. Model must be called before deviceData's callback runs,
 * because the presenter is lateinit. Each request parses a ResultBeans or ResultBeant code, and
 * parse exceptions are swallowed without any feedback.
 */
package com.bradavo.user.ui.model

import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import com.bradavo.config.bean.ResultBeant
import com.bradavo.user.bean.Devices
import com.bradavo.user.ui.contract.FreeContract
import com.bradavo.user.ui.presenter.FreePresenter
import mvp.ljb.kt.model.BaseModel

class FreeModel : BaseModel(), FreeContract.IModel {
    private lateinit var presenter: FreePresenter
    override fun Model(freePresenter: FreePresenter) {
        this.presenter = freePresenter
    }

    /**
     * Paging values go into the path; for example, page 1 and size 10 give .../list/<userId>/1/10.
     */
    override fun deviceData(page: Int, size: Int) {
        OkGo.get<String>("https://api.service.example/choco-upms/user/freeAccount/list/${App.kv.decodeInt("userId")}/${page}/${size}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val beans = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (beans.code == 200) {
                            // data is parsed as a JSON array of Devices and copied into a List.
                            val asList = Gson().fromJson(
                                beans.data,
                                Array<Devices>::class.java
                            ).toList()
                            // An empty page does not call presenter.data, so the view keeps
                            // whatever it showed before.
                            if (asList.isNotEmpty()) {
                                presenter.data(asList)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Both values go straight into the path through string templates. A null deviceId is rendered
     * as the text null.
     */
    override fun free(text: String, deviceId: String?) {
        OkGo.post<String>("https://api.service.example/choco-upms/user/freeAccount/apply/${App.kv.decodeInt("userId")}/${text}/${deviceId}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    try {
                        val beant = Gson().fromJson(response.body(), ResultBeant::class.java)
                        // A 200 code shows a fixed success text; any other code shows the server's
                        // msg. The presenter is not told either way.
                        if (beant.code == 200) {
                            Toast.makeText(App.mContext, "提交成功，等待代理审核", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(App.mContext, beant.msg, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Sends a DELETE. Only a 200 code shows a toast, and the list is not reloaded here, so a
     * refresh must come from elsewhere.
     */
    override fun del(freeAccountId: String) {
        OkGo.delete<String>("https://api.service.example/choco-upms/user/freeAccount/${App.kv.decodeInt("userId")}/${freeAccountId}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    try {
                        val beant = Gson().fromJson(response.body(), ResultBeant::class.java)
                        if (beant.code == 200) {
                            Toast.makeText(App.mContext, "终止成功", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
