/*
 * Fetches the list of common problems and hands it to the presenter as a List of Question. Model
 * must set the presenter before the reply arrives. A non-200 code or an unparseable body ends the
 * call with nothing passed on, so the view hears nothing on failure.
 */
package com.bradavo.user.ui.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.bean.Question
import com.bradavo.config.bean.ResultBeans
import com.bradavo.user.ui.contract.QuestionContract
import com.bradavo.user.ui.presenter.QuestionPresenter
import mvp.ljb.kt.model.BaseModel

class QuestionModel : BaseModel(), QuestionContract.IModel {
    private lateinit var presenter: QuestionPresenter

    override fun Model(questionPresenter: QuestionPresenter) {
        this.presenter = questionPresenter
    }

    override fun questions() {
        OkGo.get<String>("https://app.backend.example/choco-upms/commonProblem/list")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val questions = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (questions.code == 200) {
                            // Each element of the data array becomes one Question, kept in server
                            // order.
                            val list =
                                Gson().fromJson(questions.data, Array<Question>::class.java)
                                    .toList()
                            presenter.data(list)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }
}
