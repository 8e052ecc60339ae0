/*
 * Declares the mvp.ljb.kt view, presenter and model interfaces for a screen listing Administra
 * records and Devices. IPresenter mirrors IView's data and devices callbacks, and IModel.Model
 * takes the concrete AdministrationPresenter, which exposes those callbacks.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.Administra
import com.bradavo.agent.bean.Devices
import com.bradavo.agent.presenter.AdministrationPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface AdministrationContract {
    interface IView : IViewContract {
        fun data(managers: List<Administra>)
        fun devices(devices: List<Devices>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()
        fun list()
        fun data(managers: List<Administra>)
        fun devices(devices: List<Devices>)
    }

    interface IModel : IModelContract {
        fun Model(administrationPresenter: AdministrationPresenter)
        fun list()
    }
}
