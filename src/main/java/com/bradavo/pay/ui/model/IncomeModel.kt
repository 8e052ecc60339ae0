/*
 * Loads one page of the user's coin log or bean log over HTTP and passes the entries to the
 * presenter. Both requests build the path from the stored user id, the page and the size. They
 * parse the reply as a ResultBeans envelope and, on code 200, parse its data field as an array of
 * Incomes. Model must be called first, because the callbacks read the presenter field.
 */
package com.bradavo.pay.ui.model

import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.bean.ResultBeans
import com.bradavo.pay.bean.Incomes
import com.bradavo.pay.ui.contract.IncomeContract
import com.bradavo.pay.ui.presenter.IncomePresenter
import mvp.ljb.kt.model.BaseModel

class IncomeModel : BaseModel(), IncomeContract.IModel {
    /**
     * Set only by Model. If a reply arrives before that, the access throws inside the try block
     * and the reply is lost without notice.
     */
    private lateinit var presenter: IncomePresenter
    override fun Model(incomePresenter: IncomePresenter) {
        presenter = incomePresenter
    }

        override fun Coinlist(page: Int, size: Int) {

            // The path ends with user id, page and size. For user 7, page 1 and size 20, it ends
            // in list/7/1/20.
            OkGo.get<String>("https://app.example/choco-" + "upms/user/babaCoinLog/list/${App.kv.decodeInt("userId")}/$page/$size")
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            try {
                                val beans = Gson().fromJson(response.body(), ResultBeans::class.java)
                                // Any other code is dropped without a message or a callback.
                                if(beans.code==200){
                                    var beansList = Gson().fromJson(beans.data, Array<Incomes>::class.java).toList()
                                    // An empty page shows a toast instead of calling the
                                    // presenter, so the view never gets an empty list from this
                                    // path.
                                    if (beansList.isNotEmpty()){
                                        presenter.data(beansList)
                                    }else{
                                        Toast.makeText(App.mContext,"暂无数据",Toast.LENGTH_SHORT).show()
                                    }

                                }
                            }catch (e: Exception){

                            }

                        }
                    })

        }

    /**
     * Works like Coinlist but reads the bean log path. The parsing, the empty-page toast and the
     * silent failure handling are the same.
     */
    override fun Beanlist(page: Int, size: Int) {
        OkGo.get<String>("https://app.example/choco-" + "upms/user/babaBeanLog/list/${App.kv.decodeInt("userId")}/$page/$size")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val beans = Gson().fromJson(response.body(), ResultBeans::class.java)
                            if(beans.code==200){
                                var beansList = Gson().fromJson(beans.data, Array<Incomes>::class.java).toList()
                                if (beansList.isNotEmpty()){
                                    presenter.data(beansList)
                                }else{
                                    Toast.makeText(App.mContext,"暂无数据",Toast.LENGTH_SHORT).show()
                                }

                            }
                        }catch (e: Exception){

                        }

                    }
                })
    }

}
