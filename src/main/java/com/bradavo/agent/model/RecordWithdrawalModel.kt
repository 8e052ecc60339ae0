/*
 * Loads the current user's withdrawal records filtered by state and delivers them as a list of
 * Withdrawal to the presenter stored by Model. The request is asynchronous. A response with a code
 * other than 200, or one that fails to parse, produces no call to the presenter.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Withdrawal
import com.bradavo.agent.contract.RecordWithdrawalContract
import com.bradavo.agent.presenter.RecordWithdrawalPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import mvp.ljb.kt.model.BaseModel

class RecordWithdrawalModel : BaseModel(), RecordWithdrawalContract.IModel{
    private lateinit var presenter: RecordWithdrawalPresenter
    override fun Model(recordWithdrawalPresenter: RecordWithdrawalPresenter) {
        presenter = recordWithdrawalPresenter
    }

    /** setup1: 全部 / 审核中 / 已到账 / 已拒绝 */
    override fun list(setup1: Int) {
        // setup1 values 0 to 3 map to total, checking, success or refused, so 2 gives
        // withdraw/list/success/<userId>; any other value throws.
        val state = listOf("total", "checking", "success", "refused")[setup1]
        OkGo.get<String>("https://app.service.example/choco-upms/withdraw/list/$state/" + App.kv.decodeInt("userId"))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code == 200) {
                            presenter.data(Gson().fromJson(result.data, Array<Withdrawal>::class.java).toList())
                        }
                    } catch (_: Exception) {

                    }
                }
            })
    }
}
