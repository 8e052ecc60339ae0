/*
 * Sits between the advertisement view and its model. It forwards list, set and del requests to the
 * model with their arguments as given, and passes grouped results and a result code back to the
 * view.
 */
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

    /**
     * Hands the model this presenter, whose data and view methods carry results to the view.
     */
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list(tab:Int, page:Int, size:Int,txt:String) {
        getModel().list(tab,page,size,txt)
    }

    override fun data(dot: List<ExpandableGroupEntity>) {
        getMvpView().data(dot)
    }

    override fun set(id: Int, status: Int) {
        getModel().set(id,status)
    }

    override fun view(result: Int) {
        getMvpView().view(result)
    }

    override fun del(id: Int) {
        getModel().del(id)
    }

}
