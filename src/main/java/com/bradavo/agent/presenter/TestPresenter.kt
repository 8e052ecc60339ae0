/*
 * Only names TestModel as its model type and adds no requests or callbacks beyond the base
 * presenter.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.contract.TestContract
import com.bradavo.agent.model.TestModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class TestPresenter :
        BaseMvpPresenter<TestContract.IView, TestContract.IModel>(),TestContract.IPresenter{

    override fun registerModel(): Class<TestModel>? {
        return TestModel::class.java;
    }

}
