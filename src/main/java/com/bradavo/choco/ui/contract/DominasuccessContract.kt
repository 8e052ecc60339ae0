/*
 * Declares the three roles. The model and presenter each need only a parameterless device call,
 * and the view adds no methods.
 */
package com.bradavo.choco.ui.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface DominasuccessContract {
    interface IModel : IModelContract {
        fun device()
    }
    interface IView : IViewContract{

    }
    interface IPresenter : IPresenterContract {
        fun device()
    }
    
}
