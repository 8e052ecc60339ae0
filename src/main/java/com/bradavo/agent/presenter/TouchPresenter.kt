/*
 * Only names TouchModel as its model type and adds no requests or callbacks beyond the base
 * presenter.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.TouchContract
import com.bradavo.agent.model.TouchModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class TouchPresenter :
        BaseMvpPresenter<TouchContract.IView, TouchContract.IModel>(),TouchContract.IPresenter{

    override fun registerModel(): Class<TouchModel>? {
        return TouchModel::class.java;
    }

}
