/*
 * Declares empty IView, IModel and IPresenter, so nothing beyond the base contracts is required.
 */
package com.bradavo.user.ui.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface SafetyContract {

    interface IView : IViewContract {

    }

    interface IModel : IModelContract {

    }


    interface IPresenter : IPresenterContract {

    }

}
