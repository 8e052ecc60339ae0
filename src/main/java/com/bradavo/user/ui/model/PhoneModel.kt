/*
 * Requests SMS codes and submits a phone number with its code to the backend for verification,
 * binding and changing, each through a differently shaped request. The number and code are
 * URL-encoded into the path or query. On code 200 the three submit calls report to the presenter
 * via view with their own number: 1 after bindingMobiles, 2 after bindingMobile and 0 after
 * changeMobile. Any other code shows the server's msg as a short toast. Model must set the
 * presenter first.
 */
package com.bradavo.user.ui.model

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.user.ui.contract.PhoneContract
import com.bradavo.user.ui.presenter.PhonePresenter
import mvp.ljb.kt.model.BaseModel

class PhoneModel : BaseModel(), PhoneContract.IModel {
    private lateinit var presenter: PhonePresenter

    override fun Model(phonePresenter: PhonePresenter) {
        this.presenter = phonePresenter
    }

    /**
     * Posts with the number in the path; the caller gets no success or error signal from here.
     */
    override fun code(context: Context, text: String) {
        OkGo.post<String>("https://app.backend.example/choco-sms/sms/password/${Uri.encode(text)}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // the reply to the SMS request is not used
                }
            })
    }

    /**
     * Uses PUT, while changeMobile posts to the same path with the same query; the two differ only
     * in HTTP method and the number passed to view.
     */
    override fun bindingMobile(context: Context, text: String, code: String) {
        OkGo.put<String>("https://app.backend.example/choco-upms/login/binding/mobile?userId=${App.kv.decodeInt("userId")}&mobile=${Uri.encode(text)}&code=${Uri.encode(code)}")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code==200){
                            presenter.view(2)
                        }else{
                            // A reply such as code 500 with a msg shows that text and leaves the
                            // presenter uncalled.
                            Toast.makeText(context,bean.msg,Toast.LENGTH_SHORT).show()
                        }
                    }catch (e:java.lang.Exception){}
                }
            })
    }

    /**
     * Unlike the two binding calls, the query carries no user id, only mobile and code.
     */
    override fun bindingMobiles(context: Context, text: String, code: String) {
        OkGo.post<String>("https://app.backend.example/choco-upms/login/verify?mobile=${Uri.encode(text)}&code=${Uri.encode(code)}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code==200){
                            presenter.view(1)
                        }else{
                            Toast.makeText(context,bean.msg, Toast.LENGTH_SHORT).show()
                        }
                    }catch (e:java.lang.Exception){}
                }
            })
    }

    override fun changeMobile(context: Context, mobile: String, code: String) {
        OkGo.post<String>("https://app.backend.example/choco-upms/login/binding/mobile?userId=${App.kv.decodeInt("userId")}&mobile=${Uri.encode(mobile)}&code=${Uri.encode(code)}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code==200){
                            presenter.view(0)
                        }else{
                            Toast.makeText(context,bean.msg, Toast.LENGTH_SHORT).show()
                        }
                    }catch (e:java.lang.Exception){}
                }
            })
    }
}
