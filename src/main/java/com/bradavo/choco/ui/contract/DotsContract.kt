/*
 * Declares model, view and presenter roles with nothing beyond the base contract interfaces.
 */
package com.bradavo.choco.ui.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface DotsContract {
    interface IModel : IModelContract {
    }
    interface IView : IViewContract{

    }
    interface IPresenter : IPresenterContract {

    }
    
}
