/*
 * Only names BluetoothModel as its model type and adds no requests or callbacks beyond the base
 * presenter.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.BluetoothContract
import com.bradavo.agent.model.BluetoothModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class BluetoothPresenter :
        BaseMvpPresenter<BluetoothContract.IView, BluetoothContract.IModel>(),BluetoothContract.IPresenter{

    override fun registerModel(): Class<BluetoothModel>? {
        return BluetoothModel::class.java;
    }

}
