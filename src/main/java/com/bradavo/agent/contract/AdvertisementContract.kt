/*
 * Declares the mvp.ljb.kt interfaces for a list of ExpandableGroupEntity groups requested by tab,
 * page, size and txt, plus set and del on an item id. These three requests have identical
 * parameters on IPresenter and IModel, and IPresenter also mirrors IView's data and view
 * callbacks.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.presenter.AdvertisementPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface AdvertisementContract {
    interface IView : IViewContract {
        fun data(dot: List<ExpandableGroupEntity>)
        fun view(result: Int)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(dot: List<ExpandableGroupEntity>)
        fun view(result: Int)
        fun list(tab: Int, page: Int, size: Int, txt: String)

        fun set(id: Int, status: Int)
        fun del(id: Int)
    }

    interface IModel : IModelContract {
        fun Model(advertisementPresenter: AdvertisementPresenter)
        fun list(tab: Int, page: Int, size: Int, txt: String)
        fun set(id: Int, status: Int)
        fun del(id: Int)
    }
}
