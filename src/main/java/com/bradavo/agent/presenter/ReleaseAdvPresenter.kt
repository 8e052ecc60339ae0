package com.bradavo.agent.presenter

import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.contract.ReleaseAdvContract
import com.bradavo.agent.model.ReleaseAdvModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class ReleaseAdvPresenter :
        BaseMvpPresenter<ReleaseAdvContract.IView, ReleaseAdvContract.IModel>(),ReleaseAdvContract.IPresenter{

    override fun registerModel(): Class<ReleaseAdvModel>? {
        return ReleaseAdvModel::class.java;
    }

    override fun Presenter() {
        getModel().Model(this)
    }

    override fun release(deviceId: String, aId: String, setups: Int, start: Long, end: Long) {
        getModel().release(deviceId,aId,setups,start,end)
    }


    override fun view() {
        getMvpView().view()
    }

    override fun list(a1: Int, s1: Int, txt: String) {
        getModel().list(a1,s1,txt)
    }

    override fun lists(setup1: Int, setup2: Int, a2: Int, s2: Int, txt: String) {
        getModel().lists(setup1,setup2,a2,s2,txt)
    }

    override fun data1(dot: List<ExpandableGroupEntity>) {
        getMvpView().data1(dot)
    }

    override fun data2(dots: List<Potatoes>) {
        getMvpView().data2(dots)
    }

}
