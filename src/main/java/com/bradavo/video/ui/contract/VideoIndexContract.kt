/*
 * Declares the MVP roles of the paged video feed: page requests go from presenter to model, and
 * fetched TiktokBean lists come back through the presenter to the view.
 */
package com.bradavo.video.ui.contract

import com.bradavo.video.bean.TiktokBean
import com.bradavo.video.ui.presenter.VideoIndexPresenter

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface VideoIndexContract {

    interface IModel : IModelContract {
        /**
         * Must run before data(), so the model has a presenter to answer.
         */
        fun Model(videoIndexPresenter: VideoIndexPresenter)

        fun data(page:Int,pageSize:Int)
    }

    interface IView : IViewContract {
        fun list(datas: List<TiktokBean>)


    }

    interface IPresenter : IPresenterContract {
        fun Presenter()

        fun data(page:Int,pageSize:Int)

        fun list(datas:List<TiktokBean>)
    }
}
