/*
 * Fetches one page of videos over HTTP with OkGo and hands it to the presenter stored by Model().
 * The response is parsed twice with Gson: first into a ResultBeans envelope, then its data into
 * TiktokBean objects.
 */
package com.bradavo.video.ui.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.bean.ResultBeans
import com.bradavo.video.bean.TiktokBean
import com.bradavo.video.ui.contract.VideoIndexContract
import com.bradavo.video.ui.presenter.VideoIndexPresenter

import mvp.ljb.kt.model.BaseModel

class VideoIndexModel : BaseModel(), VideoIndexContract.IModel {
    private lateinit var presenter: VideoIndexPresenter
    override fun Model(videoIndexPresenter: VideoIndexPresenter) {
        this.presenter = videoIndexPresenter;
    }


    override fun data(page: Int, pageSize: Int) {
        // Page and page size are appended as path segments, e.g. page 2 with size 10 ends the path
        // in /2/10.
        OkGo.get<String>("https://app.sharehub.example/choco-file/oss/dominateScreen/list/video/" + page + "/" + pageSize)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val bean = Gson().fromJson<ResultBeans>(
                        response.body(), ResultBeans::class.java
                    )
                    // A code other than 200 or an empty list never reaches the presenter, so the
                    // view's page counter does not advance.
                    if (bean.code == 200) {
                        val list =
                            Gson().fromJson<Array<TiktokBean>>(bean.data, Array<TiktokBean>::class.java).toList()

                        if (list.isNotEmpty()) {
                            presenter.list(list)
                        }

                    }
                }
            })


    }

}
