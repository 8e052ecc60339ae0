package com.bradavo.agent.presenter

import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.contract.AdvertisementContract
import com.bradavo.agent.model.AdvertisementModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class AdvertisementPresenter :
        BaseMvpPresenter<AdvertisementContract.IView, AdvertisementContract.IModel>(),AdvertisementContract.IPresenter{

    override fun registerModel(): Class<AdvertisementModel>? {
        return AdvertisementModel::class.java;
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list(tab:Int, a:Int, s:Int,txt:String) {
        getModel().list(tab,a,s,txt)
    }

    override fun data(dot: List<ExpandableGroupEntity>) {
        getMvpView().data(dot)
    }

    override fun set(id: Int, i: Int) {
        getModel().set(id,i)
    }

    override fun view(i: Int) {
        getMvpView().view(i)
    }

    override fun del(id: Int) {
        getModel().del(id)
    }

}
