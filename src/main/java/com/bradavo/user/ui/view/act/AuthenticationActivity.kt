/*
 * Runs the real-name verification screen. initData reads identityFlag from App.kv, and when it is
 * 0 the user can enter a name and an ID number and submit them through the presenter's cert.
 * Otherwise both fields are disabled, the button is relabelled and greyed, and certs is requested.
 * data fills the fields from a map holding realName and idCardNo, and view shows any message it
 * receives as a toast.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.ui.contract.AuthenticationContract
import com.bradavo.user.ui.presenter.AuthenticationPresenter

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpActivity

class AuthenticationActivity  : BaseMvpActivity<AuthenticationContract.IPresenter>(), AuthenticationContract.IView{
    override fun registerPresenter(): Class<AuthenticationPresenter> = AuthenticationPresenter::class.java
    private  var context: Context?=null
    override fun getLayoutId(): Int  =R.layout.activity_authentication

     override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
         context =this
         Constants.setStatusBarColorWhite(this, R.color.colorAccents)
         getPresenter().Presenter()
     }

    /**
     * True while the user counts as unverified. It stays true until initData reads the stored
     * flag, and it gates whether the button submits anything.
     */
    private var authent :Boolean =true

    override fun initData() {
        super.initData()
        // A missing identityFlag decodes as 0, so a fresh install is treated as unverified; any
        // other value, such as 1, locks the form.
        authent = App.kv.decodeInt("identityFlag",0)==0
        if (!authent){
            getPresenter().certs()
            findViewById<EditText>(R.id.mEtContent1).isEnabled =false
            findViewById<EditText>(R.id.mEtContent2).isEnabled =false
            findViewById<Button>(R.id.but).text="已认证"
            findViewById<Button>(R.id.but).setBackgroundResource(R.drawable.button_gray)

        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text="实名认证"
        RxView.clicks(findViewById<ImageView>(R.id.top_flot)).throttleFirst(1, TimeUnit.SECONDS).subscribe{
            finish()
        }
        RxView.clicks(findViewById<Button>(R.id.but)).throttleFirst(1, TimeUnit.SECONDS).subscribe{
            if (authent){
                // Checks run in order: name not empty, ID not empty, then ID exactly 18
                // characters. For example, a 15-character ID gets the format-error toast and
                // nothing is sent.
                if (findViewById<EditText>(R.id.mEtContent1).text.toString()!=""){
                    if (findViewById<EditText>(R.id.mEtContent2).text.toString()!=""){
                        if (findViewById<EditText>(R.id.mEtContent2).text.toString().length==18){
                            getPresenter().cert(findViewById<EditText>(R.id.mEtContent1).text.toString(),findViewById<EditText>(R.id.mEtContent2).text.toString())
                            // Sets the refresh flag in App.kv as soon as the request is issued,
                            // not once it succeeds.
                            App.kv.encode("refresh",true)
                        }else{
                            Toast.makeText(this, "身份证格式错误", Toast.LENGTH_SHORT).show()
                        }

                    }else{
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun data(map: Map<String, String>) {
        // Calling toString on a missing key's null value yields the text "null", which is then
        // shown in the field.
        findViewById<EditText>(R.id.mEtContent1).text =Editable.Factory.getInstance().newEditable(map["realName"].toString())
        findViewById<EditText>(R.id.mEtContent2).text =Editable.Factory.getInstance().newEditable(map["idCardNo"].toString())
    }

    override fun view(data: String) {
        Toast.makeText(this,data, Toast.LENGTH_SHORT).show()
    }


}
