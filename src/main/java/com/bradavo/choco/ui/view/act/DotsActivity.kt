/*
 * Displays one service point's name, borrowable and returnable counts, distance and coordinates,
 * all read from the launching Intent's extras. The activity finishes when the top_flot view is
 * tapped. The presenter class is handed to the MVP base activity through registerPresenter.
 */
package com.bradavo.choco.ui.view.act

import android.os.Bundle
import android.widget.TextView
import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.DotsContract
import com.bradavo.choco.ui.presenter.DotsPresenter
import com.bradavo.config.config.Constants
import com.jakewharton.rxbinding2.view.RxView
import mvp.ljb.kt.act.BaseMvpActivity
import java.util.concurrent.TimeUnit

/**
 * 网点详情：网点名称、可借/可还数量、距离与位置（由附近设备列表带入）
 */
class DotsActivity : BaseMvpActivity<DotsContract.IPresenter>(), DotsContract.IView {

    override fun registerPresenter(): Class<DotsPresenter> {
        return DotsPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dots
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
    }

    override fun initView() {
        super.initView()
        // The !! makes a launch without extras throw. A missing int key shows 0 and a missing
        // double shows 0.0, because Bundle returns those defaults.
        val extras = intent.extras!!
        findViewById<TextView>(R.id.top_title).text = "网点详情"
        findViewById<TextView>(R.id.dots_name).text = extras.getString("device_name")
        findViewById<TextView>(R.id.dots_borrow).text = extras.getInt("borrow_num").toString()
        findViewById<TextView>(R.id.dots_repay).text = extras.getInt("repay_num").toString()
        findViewById<TextView>(R.id.dots_distance).text = extras.getString("distance")
        findViewById<TextView>(R.id.dots_location).text = "${extras.getDouble("lat")}, ${extras.getDouble("lng")}"
        // throttleFirst passes only the first tap in each one-second window, so a double tap calls
        // finish only once.
        RxView.clicks(findViewById(R.id.top_flot)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
    }
}
