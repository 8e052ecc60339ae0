/*
 * Shows a screen titled "订单异常" (order exception) under a white status bar, and offers nothing but
 * ways to leave it. The top image and the single button both just call finish(). Each click stream
 * passes through throttleFirst, so a view closes the screen at most once per second however often
 * it is tapped.
 */
package com.bradavo.choco.ui.view.act

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.OutputedContract
import com.bradavo.choco.ui.presenter.OutputedPresenter
import com.bradavo.config.config.Constants
import mvp.ljb.kt.act.BaseMvpActivity
import java.util.concurrent.TimeUnit

class OutputedActivity : BaseMvpActivity<OutputedContract.IPresenter>(), OutputedContract.IView {
    override fun registerPresenter(): Class<OutputedPresenter> {
        return OutputedPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_outputed
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        findViewById<TextView>(R.id.top_title).text="订单异常"

    }

    override fun initView() {
        super.initView()
        RxView.clicks(findViewById<ImageView>(R.id.top_flot))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{finish()}

        // This button does exactly what the top back image does, and the screen takes no other
        // action.
        RxView.clicks(findViewById<Button>(R.id.button))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{
                finish()
            }
    }
}
