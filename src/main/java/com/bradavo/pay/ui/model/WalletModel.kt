/*
 * Fetches the user's wallet and gives the presenter its values as a map of names to Double.
 * LoadModel must be called before wall, because the response callback reads the stored presenter.
 */
package com.bradavo.pay.ui.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBean
import com.bradavo.pay.ui.contract.WalletContract
import com.bradavo.pay.ui.presenter.WalletPresenter
import mvp.ljb.kt.model.BaseModel

class WalletModel : BaseModel(), WalletContract.IModel {
     private lateinit var presenter: WalletPresenter

    override fun LoadModel(walletPresenter: WalletPresenter) {
        this.presenter = walletPresenter
    }

    override fun wall() {
        // The only path parameter is the user id read from App.kv.
        OkGo.get<String>("https://app.example/choco-"+"upms/user/wallet/${App.kv.decodeInt("userId")}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val bean = Gson().fromJson(response.body(), ResultBean::class.java)
                        if (bean.code==200){
                            // Gson reads each value as a Double. A value it cannot read as a
                            // number makes it throw, and the catch below drops that exception, so
                            // no data reaches the presenter.
                            presenter.data(Gson().fromJson(bean.data, object : TypeToken<Map<String, Double>>() {}.type))
                        }
                    }catch (e:Exception){

                    }
                }

            })
    }

}
