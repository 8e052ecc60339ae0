/*
 * Relays between the feed's view and a VideoIndexModel, which the base class creates from
 * registerModel(): data() passes page requests down and list() passes fetched videos up.
 */
package com.bradavo.video.ui.presenter

import com.bradavo.video.bean.TiktokBean
import com.bradavo.video.ui.contract.VideoIndexContract
import com.bradavo.video.ui.model.VideoIndexModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class VideoIndexPresenter : BaseMvpPresenter<VideoIndexContract.IView,VideoIndexContract.IModel>(),
    VideoIndexContract.IPresenter {
    override fun registerModel(): Class<out VideoIndexContract.IModel> {
        return VideoIndexModel::class.java
    }
    override fun Presenter() {
        // Gives the model this presenter as the target for its results.
        getModel().Model(this)
    }

    override fun data(page:Int,pageSize:Int){
        getModel().data(page,pageSize)
    }

    override fun list(datas:List<TiktokBean>){
        getMvpView().list(datas)
    }
}
