/*
 * Relays a request for the agent list to the model and hands the resulting agent list to the view
 * unchanged.
 */
package com.bradavo.agent.presenter

import com.bradavo.agent.bean.Agent
import com.bradavo.agent.contract.AgentContract
import com.bradavo.agent.model.AgentModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class AgentPresenter :
        BaseMvpPresenter<AgentContract.IView, AgentContract.IModel>(),AgentContract.IPresenter{

    override fun registerModel(): Class<AgentModel>? {
        return AgentModel::class.java;
    }

    /**
     * Gives the model this presenter, the object whose data method reaches the view.
     */
    override fun Presenter() {
        getModel().Model(this)
    }

    override fun list() {
        getModel().list()
    }

    override fun data(agents: List<Agent>) {
        getMvpView().data(agents)
    }

}
