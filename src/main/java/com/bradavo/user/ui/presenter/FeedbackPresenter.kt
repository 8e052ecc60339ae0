/*
 * Forwards a feedback upload's content, url and contact to the model, and relays the model's reply
 * to the view through view(). Presenter hands this presenter to the model so the model can call
 * back.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.FeedbackContract
import com.bradavo.user.ui.model.FeedbackModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class FeedbackPresenter : BaseMvpPresenter<FeedbackContract.IView,FeedbackContract.IModel>(),FeedbackContract.IPresenter{
    override fun registerModel(): Class<FeedbackModel> {
        return FeedbackModel::class.java
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun view() {
        mvpView.view()
    }

    override fun upload(content: String, url: String, contact: String) {
        getModel().upload(content,url,contact)
    }
}
