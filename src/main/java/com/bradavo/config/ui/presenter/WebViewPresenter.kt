/*
 * Presenter for the web view screen; its only job is naming its model class to the MVP base.
 */
package com.bradavo.config.ui.presenter

import com.bradavo.config.ui.contract.WebViewContract
import com.bradavo.config.ui.model.WebViewModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class WebViewPresenter : BaseMvpPresenter<WebViewContract.IView, WebViewContract.IModel>(), WebViewContract.IPresenter {

    /**
     * Returns the model's class rather than an instance.
     */
    override fun registerModel(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

}
