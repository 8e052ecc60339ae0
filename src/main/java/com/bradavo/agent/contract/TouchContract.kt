/*
 * Groups mvp.ljb.kt view, presenter and model interfaces, each left without members of its own.
 */
package com.bradavo.agent.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface TouchContract {
    interface IView : IViewContract {

    }

    interface IPresenter : IPresenterContract {
    }

    interface IModel : IModelContract {

    }
}
