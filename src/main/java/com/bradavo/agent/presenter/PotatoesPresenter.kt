/*
 * Forwards a paged, filtered list request with two settings to the model and hands the returned
 * Potatoes list back to the view.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.contract.PotatoesContract
import com.bradavo.agent.model.PotatoesModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class PotatoesPresenter :
        BaseMvpPresenter<PotatoesContract.IView, PotatoesContract.IModel>(),PotatoesContract.IPresenter{

    override fun registerModel(): Class<PotatoesModel>? {
        return PotatoesModel::class.java;
    }

    /**
     * Gives the model this presenter, whose data method forwards results to the view.
     */
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list(setup1: Int, setup2: Int, page: Int, size: Int,txt:String) {
        getModel().list(setup1,setup2,page,size,txt)
    }

    override fun data(dot: List<Potatoes>) {
        getMvpView().data(dot)
    }

}
