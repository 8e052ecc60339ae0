/*
 * Declares the mvp.ljb.kt interfaces for a screen with two lists, ExpandableGroupEntity groups
 * delivered through data1 and Potatoes through data2, plus a release request. list, lists and
 * release have identical parameters on IPresenter and IModel, and IPresenter mirrors all three
 * IView callbacks.
 */
package com.bradavo.agent.contract

import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.presenter.ReleaseAdvPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface ReleaseAdvContract {
    interface IView : IViewContract {
        fun data1(dot: List<ExpandableGroupEntity>)
        fun data2(dots: List<Potatoes>)
        fun view()
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data1(dot: List<ExpandableGroupEntity>)
        fun data2(dots: List<Potatoes>)
        fun view()
        fun list(page: Int, size: Int, txt: String)
        /**
         * Takes the same five parameters, in the same order, as PotatoesContract's list.
         */
        fun lists(setup1: Int, setup2: Int, page: Int, size: Int, txt: String)
        /**
         * The ids here are Strings rather than Ints, and start and end are Long values.
         */
        fun release(deviceId: String, aId: String, setups: Int, start: Long, end: Long)
    }

    interface IModel : IModelContract {
        fun Model(releaseAdvPresenter: ReleaseAdvPresenter)
        fun list(page: Int, size: Int, txt: String)
        fun lists(setup1: Int, setup2: Int, page: Int, size: Int, txt: String)
        fun release(deviceId: String, aId: String, setups: Int, start: Long, end: Long)
    }
}
