/*
 * Drives the ad release screen by forwarding a release request and two list queries to the model.
 * It passes a completion signal and two kinds of list back to the view: grouped entities through
 * data1 and Potatoes through data2.
 */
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

    /**
     * start and end are Long values passed through unchanged along with setups and both ids.
     */
    override fun release(deviceId: String, aId: String, setups: Int, start: Long, end: Long) {
        getModel().release(deviceId,aId,setups,start,end)
    }


    override fun view() {
        getMvpView().view()
    }

    override fun list(page: Int, size: Int, txt: String) {
        getModel().list(page,size,txt)
    }

    override fun lists(setup1: Int, setup2: Int, page: Int, size: Int, txt: String) {
        getModel().lists(setup1,setup2,page,size,txt)
    }

    override fun data1(dot: List<ExpandableGroupEntity>) {
        getMvpView().data1(dot)
    }

    override fun data2(dots: List<Potatoes>) {
        getMvpView().data2(dots)
    }

}
