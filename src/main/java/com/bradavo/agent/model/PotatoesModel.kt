/*
 * Loads one page of advertising library files for the stored user id and passes them to the
 * presenter. setup2 picks all files, images or videos. setup1, page and size are filled into the
 * path. Only a 200 code reaches the presenter. Other codes and parse failures leave it uncalled.
 */
package com.bradavo.agent.model

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.contract.PotatoesContract
import com.bradavo.agent.presenter.PotatoesPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans

import mvp.ljb.kt.model.BaseModel

class PotatoesModel : BaseModel(), PotatoesContract.IModel {
    private lateinit var presenter: PotatoesPresenter
    override fun Model(potatoesPresenter: PotatoesPresenter) {
        presenter = potatoesPresenter
    }
    override fun list(setup1: Int, setup2: Int, page: Int, size: Int,txt:String) {
        var url=""
        // setup2 values 0, 1 and 2 choose the total, img and video lists, and setup1 follows the
        // user id. For example, setup1 4, setup2 1, user 7, page 1 and size 10 give
        // "file/oss/advertising/lib/list/img/7/4/1/10".
        url = when(setup2){
            0->{
                "file/oss/advertising/lib/list/total/" + App.kv.decodeInt("userId") + "/$setup1/$page/$size"
            }
            1->{
                "file/oss/advertising/lib/list/img/" + App.kv.decodeInt("userId") + "/$setup1/$page/$size"
            }
            2->{
                "file/oss/advertising/lib/list/video/" + App.kv.decodeInt("userId") + "/$setup1/$page/$size"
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
                    // A null parse result makes the !! throw. The catch swallows it, so the
                    // presenter is not called.
                    if (bean!!.code==200){
                        presenter.data(Gson().fromJson(bean.data, Array<Potatoes>::class.java).toList())
                    }
                }catch (e:Exception){

                }
            }
        })
    }
}
