/*
 * Loads pages of advertisements for one status tab, and changes the status of or deletes a single
 * advertisement. list builds a relative path from the tab, user id, page, size and search text,
 * then adds the vendor host and passes the parsed groups to the presenter. set and del report only
 * through a toast on a 200 code and never call the presenter. Model must bind the presenter before
 * list's response arrives.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.contract.AdvertisementContract
import com.bradavo.agent.presenter.AdvertisementPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import com.bradavo.config.bean.ResultBeant

import android.widget.Toast

import mvp.ljb.kt.model.BaseModel

import okhttp3.MediaType
import okhttp3.RequestBody

class AdvertisementModel : BaseModel(), AdvertisementContract.IModel {
    private lateinit var presenter: AdvertisementPresenter
    override fun Model(advertisementPresenter: AdvertisementPresenter) {
        presenter = advertisementPresenter
    }

    override fun list(tab: Int, page: Int, size: Int, txt: String) {
        var url=""
        // Tabs 0 to 4 choose the total, waiting, playing, stop and end lists, and only those tabs
        // yield a path. For example, tab 2 with user 7, page 1 and size 10 gives
        // "device/device/advertising/list/playing/7/1/10/1".
        url = when (tab) {
            0 -> {//全部
                "device/device/advertising/list/total/" + App.kv.decodeInt("userId") + "/$page/$size/1"
            }
            1 -> {//待投放
                "device/device/advertising/list/waiting/" + App.kv.decodeInt("userId") + "/$page/$size/1"
            }
            2 -> {//投放中
                "device/device/advertising/list/playing/" + App.kv.decodeInt("userId") + "/$page/$size/1"
            }
            3 -> {//已暂停
                "device/device/advertising/list/stop/" + App.kv.decodeInt("userId") + "/$page/$size/1"
            }
            4 -> {//已结束
                "device/device/advertising/list/end/" + App.kv.decodeInt("userId") + "/$page/$size/1"
            }
            else ->{
                ""
            }
        }
        // Search text is appended as one more path segment, exactly as given. Empty text adds
        // nothing.
        if (txt!=""){
            url+="/$txt"
        }
        OkGo.get<String>("https://app.vendor.example/choco-"+url).execute(object :StringCallback(){
            override fun onSuccess(response: Response<String>) {
                try {
                    val bean:ResultBeans?=Gson().fromJson(response.body(),ResultBeans::class.java)
                    // If the body parses to null, the !! throws a NullPointerException. The catch
                    // below swallows it and the presenter is not called.
                    if (bean!!.code==200){
                        presenter.data(Gson().fromJson(bean.data, Array<ExpandableGroupEntity>::class.java).toList())
                    }
                }catch (e:Exception){

                }
            }
        })
    }

    override fun set(id: Int,status:Int) {
        // The PUT body is the JSON object {"status": status}. For example, status 2 sends
        // {"status":2} to the path ending in the advertisement id.
        val json= HashMap<String,Int>().apply {
            put("status",status)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(json))
        OkGo.put<String>("https://app.vendor.example/choco-device/device/advertising/manage/$id")
            .upRequestBody(body)
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    val data=Gson().fromJson(response.body(),ResultBeant::class.java)
                    // Only a 200 code gives feedback. Any other code passes silently.
                    if (data.code==200){
                        Toast.makeText(App.mContext,"广告状态修改成功",Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Deletes by id with an HTTP DELETE and confirms with a toast only when the code is 200.
     */
    override fun del(id: Int) {
        OkGo.delete<String>("https://app.vendor.example/choco-device/device/advertising/$id")
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    val data=Gson().fromJson(response.body(),ResultBeant::class.java)
                    if (data.code==200){
                        Toast.makeText(App.mContext,"广告删除成功",Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
