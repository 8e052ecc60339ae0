package com.bradavo.agent.presenter

import com.bradavo.agent.contract.AdministrationContract
import com.bradavo.agent.model.AdministrationModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class AdministrationPresenter :
        BaseMvpPresenter<AdministrationContract.IView, AdministrationContract.IModel>(),AdministrationContract.IPresenter{

    override fun registerModel(): Class<AdministrationModel>? {
        return AdministrationModel::class.java;
    }

}
