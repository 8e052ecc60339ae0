/*
 * Reads the wallet of the stored user id and passes its babaCoin balance, as a Double, to the
 * presenter given in the call. The presenter arrives as a parameter rather than a stored field, so
 * no Model call is needed first. Other codes and failures are dropped silently.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.contract.FinanceContract
import com.bradavo.agent.presenter.FinancePresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean

import mvp.ljb.kt.model.BaseModel

class FinanceModel : BaseModel(), FinanceContract.IModel {
    override fun wallet(financePresenter: FinancePresenter) {
        OkGo.get<String>("https://app.example/choco-upms/user/wallet/${App.kv.decodeInt("userId")}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code == 200) {
                            // A missing babaCoin key, or a value that cannot be read as a number,
                            // throws here. The catch swallows it, so balance is not called.
                            financePresenter.balance(bean.data["babaCoin"].asDouble)
                        }
                    } catch (e: Exception) {

                    }
                }
            })
    }
}
