package com.bradavo.agent.contract

import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.presenter.AdvertisementPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface AdvertisementContract {
    interface IView : IViewContract {
        fun data(dot: List<ExpandableGroupEntity>)
        fun view(i: Int)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(dot: List<ExpandableGroupEntity>)
        fun view(i: Int)
        fun list(tab: Int, a: Int, s: Int, txt: String)

        fun set(id: Int, i: Int)
        fun del(id: Int)
    }

    interface IModel : IModelContract {
        fun Model(advertisementPresenter: AdvertisementPresenter)
        fun list(tab: Int, a: Int, s: Int, txt: String)
        fun set(id: Int, i: Int)
        fun del(id: Int)
    }
}
