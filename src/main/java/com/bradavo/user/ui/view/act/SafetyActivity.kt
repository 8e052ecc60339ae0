/*
 * Shows the account settings screen: it sets the title and status bar colour and turns three rows
 * into throttled click targets. The back row closes the screen, `line1` opens `PhoneActivity` with
 * a `type` extra of 0 and `line3` opens `AccountActivity`.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.ui.contract.SafetyContract
import com.bradavo.user.ui.presenter.SafetyPresenter
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_safety.*
import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class SafetyActivity : BaseMvpAppCompatActivity<SafetyContract.IPresenter>(),SafetyContract.IView {

    override fun registerPresenter(): Class<SafetyPresenter> =SafetyPresenter::class.java
    override fun getLayoutId(): Int =R.layout.activity_safety

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Set here, before `initView`, because the click handlers use `context` to build intents.
        context = this
        Constants.setStatusBarColorBlank(this, R.color.white)
    }

    private lateinit var context: Context

    override fun initView() {
        super.initView()

        top_titles.text="账户设置"



        // Each click stream keeps the first click and drops any others within one second, so a
        // double tap opens one screen only.
        RxView.clicks(top_flots).throttleFirst(1,TimeUnit.SECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any?) {
                finish()
            }

        })


        RxView.clicks(line1).throttleFirst(1,TimeUnit.SECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any?) {
                var intent = Intent(context, PhoneActivity::class.java)
                // Starts `PhoneActivity` with a `type` extra of 0.
                intent.putExtra("type", 0);
                startActivity(intent)
            }

        })

        RxView.clicks(line3).throttleFirst(1,TimeUnit.SECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any?) {
                var intent=Intent(context, AccountActivity::class.java)
                startActivity(intent)
            }
        })

    }
}
