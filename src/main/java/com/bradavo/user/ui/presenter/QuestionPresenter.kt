/*
 * Loads the question list by calling questions on the model, and passes the returned Question list
 * to the view through data. Presenter first hands this presenter to the model.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.config.bean.Question
import com.bradavo.user.ui.contract.QuestionContract
import com.bradavo.user.ui.model.QuestionModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class QuestionPresenter : BaseMvpPresenter<QuestionContract.IView,QuestionContract.IModel>(),QuestionContract.IPresenter{
    override fun registerModel(): Class<QuestionModel> {
        return QuestionModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun data(ques: List<Question>) {
        mvpView.data(ques)
    }

    override fun questions() {
        getModel().questions()
    }
}
