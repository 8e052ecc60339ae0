/*
 * Declares the question-list contract: questions() is asked of the model. Results return as a
 * List<Question> through data on presenter and view, and Model receives the QuestionPresenter.
 */
package com.bradavo.user.ui.contract

import com.bradavo.config.bean.Question
import com.bradavo.user.ui.presenter.QuestionPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface QuestionContract {

    interface IView : IViewContract {
        fun data(ques: List<Question>)
    }

    interface IModel : IModelContract {
        fun Model(questionPresenter: QuestionPresenter)
        fun questions()
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(ques: List<Question>)
        fun questions()
    }

}
