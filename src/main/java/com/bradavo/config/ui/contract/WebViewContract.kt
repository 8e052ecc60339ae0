/*
 * Declares the empty view, presenter and model roles that link the web page screen's MVP classes.
 */
package com.bradavo.config.ui.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface WebViewContract {
    interface IView : IViewContract

    interface IPresenter : IPresenterContract

    interface IModel : IModelContract
}
