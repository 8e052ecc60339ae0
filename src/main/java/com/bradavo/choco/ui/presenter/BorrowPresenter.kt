/*
 * Relays borrow requests from the view to BorrowModel and converts the model's JSON replies into
 * maps for the view. Presenter must be called first so the model holds this presenter for its
 * callbacks.
 */
package com.bradavo.choco.ui.presenter

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bradavo.choco.ui.contract.BorrowContract
import com.bradavo.choco.ui.model.BorrowModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class BorrowPresenter : BaseMvpPresenter<BorrowContract.IView, BorrowContract.IModel>()
    ,BorrowContract.IPresenter {
    override fun registerModel(): Class<out BorrowContract.IModel> {
        return BorrowModel::class.java
    }

    override fun Presenter() {
        model.Model(this)
    }

    override fun device(deviceNo: String) {
        model.device(deviceNo)
    }

    override fun alipay(deviceId: String) {
        model.alipay(deviceId)
    }

    override fun wxpay(deviceId: String) {
        model.wxpay(deviceId)
    }

    /**
     * The sequence selects the decoding. 1 yields a Map<String,Any> for view.device, 2 yields a
     * Map<String,String> of pay parameters for view.wxdata, and any other value is ignored.
     */
    override fun data(body: JsonObject, sequence: Int) {
        when(sequence){
            1 ->{
                val map: Map<String,Any> = Gson().fromJson(body, object: TypeToken<Map<String,Any>>(){}.type)
                mvpView.device(map)
            }
            2 ->{
                val payParams: Map<String,String> = Gson().fromJson(body, object: TypeToken<Map<String,String>>(){}.type)
                mvpView.wxdata(payParams)
            }
        }

    }

    /**
     * Alipay order info arrives as a raw string and is passed on undecoded.
     */
    override fun alidata(body: String) {
        mvpView.alidata(body)
    }

}
