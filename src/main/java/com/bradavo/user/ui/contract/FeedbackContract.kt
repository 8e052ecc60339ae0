/*
 * Declares the feedback contract: upload(content, url, contact) is declared on both presenter and
 * model. Model receives the FeedbackPresenter. A no-argument view() on presenter and view is the
 * only signal back.
 */
package com.bradavo.user.ui.contract

import com.bradavo.user.ui.presenter.FeedbackPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface FeedbackContract {

    interface IView : IViewContract {

        fun view()
    }

    interface IModel : IModelContract {
        fun Model(feedbackPresenter: FeedbackPresenter)

        /**
         * All three upload values are non-null Strings, so a missing url or contact must be passed
         * as some string.
         */
        fun upload(content: String,url: String,contact: String)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun upload( content: String,url: String,contact: String)

        fun view()
    }

}
