/*
 * Declares the mvp.ljb.kt interfaces for a screen showing Agent records. list takes no arguments
 * on either layer, IPresenter mirrors IView's data callback, and IModel.Model takes the concrete
 * AgentPresenter.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.Agent
import com.bradavo.agent.presenter.AgentPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface AgentContract {
    interface IView : IViewContract {
        fun data(agents: List<Agent>)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()
        fun list()
        fun data(agents: List<Agent>)
    }

    interface IModel : IModelContract {
        fun Model(agentPresenter: AgentPresenter)
        fun list()
    }
}
