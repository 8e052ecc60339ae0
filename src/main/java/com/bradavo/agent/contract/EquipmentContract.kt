/*
 * Declares the mvp.ljb.kt interfaces for a list of Device entries requested by tab, page, size and
 * txt. list has identical parameters on IPresenter and IModel, and IPresenter mirrors IView's data
 * callback.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.Device
import com.bradavo.agent.presenter.EquipmentPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface EquipmentContract {
    interface IView : IViewContract {
        fun data(dot: List<Device>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(dot: List<Device>)
        fun list(tab: Int, page: Int, size: Int, txt: String)
    }

    interface IModel : IModelContract {
        fun Model(equipmentPresenter: EquipmentPresenter)
        fun list(tab: Int, page: Int, size: Int, txt: String)
    }
}
