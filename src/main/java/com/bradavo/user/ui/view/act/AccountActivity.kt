/*
 * Sets up the third-party account screen: a white status bar at init, a fixed title, and a back
 * arrow that finishes the activity. Each of the three click streams is throttled to one event per
 * second.
 */
package com.bradavo.user.ui.view.act

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.ui.contract.AccountContract
import com.bradavo.user.ui.presenter.AccountPresenter

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class AccountActivity : BaseMvpAppCompatActivity<AccountContract.IPresenter>(), AccountContract.IView{
    override fun registerPresenter(): Class<AccountPresenter> = AccountPresenter::class.java

    override fun getLayoutId(): Int  =R.layout.activity_account

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this, R.color.white)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_titles).text="第三方账户"
        // throttleFirst keeps the first tap in each one-second window, so repeated taps call
        // finish once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        RxView.clicks(findViewById<LinearLayout>(R.id.weixin)).throttleFirst(1, TimeUnit.SECONDS).subscribe {  }
        RxView.clicks(findViewById<LinearLayout>(R.id.ali)).throttleFirst(1, TimeUnit.SECONDS).subscribe {  }
    }
}
