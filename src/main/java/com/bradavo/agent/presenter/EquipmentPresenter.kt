/*
 * Forwards a paged, filtered device list request from the view to the model and hands the returned
 * devices to the view unchanged.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.bean.Device
import com.bradavo.agent.contract.EquipmentContract
import com.bradavo.agent.model.EquipmentModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class EquipmentPresenter :
        BaseMvpPresenter<EquipmentContract.IView, EquipmentContract.IModel>(),EquipmentContract.IPresenter{
    override fun registerModel(): Class<EquipmentModel>? {
        return EquipmentModel::class.java;
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    /**
     * tab, page, size and txt pass through untouched, and this presenter does no range checking on
     * them.
     */
    override fun list(tab:Int, page:Int, size:Int,txt:String) {
        getModel().list(tab,page,size,txt)
    }

    override fun data(dot: List<Device>) {
        getMvpView().data(dot)
    }

}
