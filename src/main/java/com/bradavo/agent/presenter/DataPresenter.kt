/*
 * Only names DataModel as its model type and adds no requests or callbacks beyond the base
 * presenter.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.DataContract
import com.bradavo.agent.model.DataModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class DataPresenter :
        BaseMvpPresenter<DataContract.IView, DataContract.IModel>(),DataContract.IPresenter{

    override fun registerModel(): Class<DataModel>? {
        return DataModel::class.java;
    }

}
