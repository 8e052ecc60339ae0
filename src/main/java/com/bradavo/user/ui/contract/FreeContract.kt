/*
 * Declares the contract for paged device data and free-account actions. deviceData takes a page
 * and size, free takes text and an optional deviceId, and del takes a freeAccountId. Lists of
 * Devices come back through data on both presenter and view.
 */
package com.bradavo.user.ui.contract

import com.bradavo.user.bean.Devices
import com.bradavo.user.ui.presenter.FreePresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface FreeContract {

    interface IView : IViewContract {
        fun data(list: List<Devices>)
    }

    interface IModel : IModelContract {
        fun Model(freePresenter: FreePresenter)

        fun deviceData(page: Int, size: Int)
        /**
         * deviceId is nullable, so free can be called without choosing a device.
         */
        fun free(text: String, deviceId: String?)
        /**
         * Deletion is keyed by freeAccountId, not by a device id.
         */
        fun del(freeAccountId: String)
    }


    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(list: List<Devices>)

        fun deviceData(page: Int, size: Int)
        fun free(text: String, deviceId: String?)
        fun del(freeAccountId: String)
    }

}
