/*
 * Sends borrow requests with OkGo and reports parsed results to the BorrowPresenter given through
 * Model. Each callback parses the body into a result bean. On code 200 the data goes to the
 * presenter; otherwise the server message is shown as a toast. Device details arrive as sequence 1
 * and WeChat orders as sequence 2. Alipay results, and any payment response that is non-200 or
 * unparsable, go through alidata, with an empty string on failure.
 */
package com.bradavo.choco.ui.model

import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.choco.ui.contract.BorrowContract
import com.bradavo.choco.ui.presenter.BorrowPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.config.bean.ResultBeant
import mvp.ljb.kt.model.BaseModel

class BorrowModel : BaseModel(), BorrowContract.IModel {
    /**
     * Reading this before Model has been called throws, so Model must run before any response
     * arrives.
     */
    private lateinit var presenter: BorrowPresenter
    override fun Model(borrowPresenter: BorrowPresenter) {
        this.presenter = borrowPresenter
    }

    override fun device(deviceNo: String){
        OkGo.get<String>("https://server.example/choco-device/device/lease/chargePal/"+deviceNo).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val result = Gson().fromJson(response.body(), ResultBean::class.java)
                    // Only code 200 reaches the presenter. Other codes only show the server
                    // message, and a parse error is caught with nothing reported.
                    if (result.code==200){
                        presenter.data(result.data,1)
                    }else{
                        Toast.makeText(App.mContext,result.msg,Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) { }
            }
        })
    }

    override fun alipay(deviceId: String) {
        // The user id is read from App.kv under "userId" and placed before the device id in the
        // path.
        OkGo.post<String>("https://server.example/choco-order/order/chargePal/app/alipay/creditScore/${App.kv.decodeInt("userId")}/$deviceId").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    // ResultBeant is used here because its data is passed straight to alidata,
                    // which takes a String.
                    val it = Gson().fromJson(response.body(),ResultBeant::class.java)
                    if (it.code==200){
                        presenter.alidata(it.data)
                    }else{
                        Toast.makeText(App.mContext,it.msg,Toast.LENGTH_SHORT).show()
                        // An empty string is passed so the presenter still receives a call when
                        // the server refuses the request.
                        presenter.alidata("")
                    }
                }catch (e:Exception){
                    // Any parse error, including a body that is not a result bean, is shown as the
                    // fixed busy-device message.
                    Toast.makeText(App.mContext,"租借失败，当前设备正在使用中",Toast.LENGTH_SHORT).show()
                    presenter.alidata("")
                }

            }
        })
    }

    override fun wxpay(deviceId: String) {
        // Same URL shape as alipay, with the user id and then the device id, but on the WeChat
        // deposit path.
        OkGo.post<String>("https://server.example/choco-order/order/chargePal/app/wechat/deposit/${App.kv.decodeInt("userId")}/$deviceId").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val it = Gson().fromJson(response.body(),ResultBean::class.java)
                    if (it.code==200){
                        // A successful WeChat order is a JSON object, so it goes through data with
                        // sequence 2 instead of alidata.
                        presenter.data(it.data,2)
                    }else{
                        Toast.makeText(App.mContext,it.msg,Toast.LENGTH_SHORT).show()
                        // Failures reuse alidata with an empty string, the same call the Alipay
                        // path makes on failure.
                        presenter.alidata("")
                    }
                }catch (e:Exception){
                    Toast.makeText(App.mContext,"租借失败，当前设备正在使用中",Toast.LENGTH_SHORT).show()
                    presenter.alidata("")
                }

            }
        })
    }
}
