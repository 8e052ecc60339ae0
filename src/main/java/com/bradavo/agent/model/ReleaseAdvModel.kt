/*
 * Publishes an advertisement to a device and pages through two listings, each with an asynchronous
 * OkGo request whose result goes to the presenter stored by Model. release posts all its arguments
 * as query parameters and calls presenter.view when the code is 200. list fetches advertising
 * groups into data1, and lists fetches library items of all, image or video kind into data2. In
 * all three, a parse failure or a code other than 200 leaves the presenter uncalled.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.contract.ReleaseAdvContract
import com.bradavo.agent.presenter.ReleaseAdvPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import com.bradavo.config.bean.ResultBeant
import mvp.ljb.kt.model.BaseModel

class ReleaseAdvModel : BaseModel(), ReleaseAdvContract.IModel{
    private lateinit var presenter: ReleaseAdvPresenter
    override fun Model(presenter: ReleaseAdvPresenter) {
        this.presenter = presenter
    }

    /**
     * start and end are sent as s and e, and img is sent as an integer; only the response code is
     * read, through ResultBeant.
     */
    override fun release(deviceId: String, aId: String,img:Int,start:Long,end:Long) {
        OkGo.post<String>(
            "https://app.service.example/choco-device/device/advertising/publish/device" +
                    "?deviceId=${deviceId}&aId=${aId}&img=${img}&s=${start}&e=${end}"
        )
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeant::class.java)
                        if (result.code==200){
                          presenter.view()
                        }
                    }catch (_:Exception){

                    }

                }
            });
    }

    override fun list(page: Int, size: Int, txt:String) {
        // A fixed /0 segment always follows size, and txt adds one more segment only when it is
        // non-empty: page 1, size 20 and an empty txt end the path in /1/20/0.
        OkGo.get<String>("https://app.service.example/choco-device/device/advertising/list/total/" + App.kv.decodeInt("userId") +
                "/" + page + "/" + size + "/0" + (if (txt != "") "/$txt" else ""))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code==200){
                            presenter.data1(Gson().fromJson(result.data,Array<ExpandableGroupEntity>::class.java).toList())
                        }
                    }catch (_:Exception){

                    }

                }
            });
    }

    override fun lists(cache: Int, type: Int, page: Int, size: Int, txt: String) {
        var string=""
        // Type 0, 1 or 2 chooses total, img or video, and the path carries userId, cache, page and
        // size in that order; any other type leaves string empty.
        when(type){
            0 -> string="file/oss/advertising/lib/list/total/" +
                    App.kv.decodeInt("userId") +
                    "/" +cache+"/"+ page + "/" + size
            1 -> string="file/oss/advertising/lib/list/img/" +
                    App.kv.decodeInt("userId") +
                    "/" +cache+"/"+ page + "/" + size
            2 -> string="file/oss/advertising/lib/list/video/" +
                    App.kv.decodeInt("userId") +
                    "/" +cache+"/"+ page + "/" + size
        }
        // The search text becomes the final path segment, so type 1, userId 7, cache 0, page 1,
        // size 20 and txt shoe end in img/7/0/1/20/shoe.
        if (txt!=""){
            string="${string}/$txt"
        }
        OkGo.get<String>("https://app.service.example/choco-${string}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val result = Gson().fromJson(response.body(), ResultBeans::class.java)
                        if (result.code==200){
                            presenter.data2(Gson().fromJson(result.data,Array<Potatoes>::class.java).toList())
                        }
                    }catch (_:Exception){

                    }

                }
            });
    }

}
