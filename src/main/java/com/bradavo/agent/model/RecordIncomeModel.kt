/*
 * Loads the current user's income records for one category and one direction, and passes them to
 * the presenter stored by Model. The two indices become path segments and the request runs
 * asynchronously. A list of Income reaches presenter.data only when the decoded response code is
 * 200.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Income
import com.bradavo.agent.contract.RecordIncomeContract
import com.bradavo.agent.presenter.RecordIncomePresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import mvp.ljb.kt.model.BaseModel

class RecordIncomeModel : BaseModel(), RecordIncomeContract.IModel{
    private lateinit var presenter: RecordIncomePresenter
    override fun Model(recordIncomePresenter: RecordIncomePresenter) {
        presenter = recordIncomePresenter
    }

    /** setup1: 充电宝 / 霸屏 / 广告; setup2: 全部 / 收入 / 支出 */
    override fun list(setup1: Int, setup2: Int) {
        // setup1 and setup2 must each be 0 to 2, because any other index throws before a request
        // is made; for example, 1 and 2 give dominateScreen/expense.
        val kind = listOf("chargePal", "dominateScreen", "advertising")[setup1]
        val type = listOf("total", "income", "expense")[setup2]
        OkGo.get<String>("https://app.service.example/choco-upms/user/income/list/$kind/$type/" + App.kv.decodeInt("userId"))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code == 200) {
                            presenter.data(Gson().fromJson(result.data, Array<Income>::class.java).toList())
                        }
                    } catch (_: Exception) {

                    }
                }
            })
    }
}
