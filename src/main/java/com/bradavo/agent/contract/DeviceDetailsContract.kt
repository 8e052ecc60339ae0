/*
 * Declares the mvp.ljb.kt interfaces for details fetched by an Int deviceId through data on both
 * IPresenter and IModel. IPresenter mirrors IView's views, view and sleep callbacks, and because
 * view's map holds Any values, receivers must cast them.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.presenter.DeviceDetailsPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface DeviceDetailsContract {
    interface IView : IViewContract {

        fun views()
        fun view(dat: Map<String, Any>)
        fun sleep(sleepTimer: String)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun views()
        fun view(dat: Map<String, Any>)
        fun data(deviceId: Int)
        fun sleep(sleepTimer: String)
    }

    interface IModel : IModelContract {
        fun Model(deviceDetailsPresenter: DeviceDetailsPresenter)

        fun data(deviceId: Int)
    }
}
