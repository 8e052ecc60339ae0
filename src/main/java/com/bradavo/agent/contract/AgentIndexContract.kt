/*
 * Declares the mvp.ljb.kt interfaces for a screen that receives a permission code and a
 * String-to-String map. deviceNum and devicedata are declared on both IPresenter and IModel, with
 * a nullable deviceId on both, and IPresenter also mirrors IView's views and data callbacks.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.presenter.AgentIndexPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface AgentIndexContract {
    interface IView : IViewContract {
        fun views(permissionCode: Int)
        fun data(num: Map<String, String>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun views(permissionCode: Int)
        fun data(num: Map<String, String>)
        fun deviceNum()
        fun devicedata(deviceId: String?)
    }

    interface IModel : IModelContract {
        fun Model(agentIndexPresenter: AgentIndexPresenter)

        fun deviceNum()
        fun devicedata(deviceId: String?)
    }
}
