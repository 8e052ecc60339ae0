/*
 * Withdrawal form that is opened by ARouter path or by intent. It reads the available amount and a
 * mode from the extras. The amount is shown, and the mode decides whether the charge text and
 * relativeLayout4 are visible. Submitting sends the typed text to presenter.withdraw, throttled to
 * one click per second; data() makes no UI change.
 */
package com.bradavo.pay.ui.view.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.config.Constants
import com.bradavo.pay.R
import com.bradavo.pay.ui.contract.WithdrawContract
import com.bradavo.pay.ui.presenter.WithdrawPresenter

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpActivity

@Route(path = "/pay/withdraw")
class WithdrawActivity : BaseMvpActivity<WithdrawContract.IPresenter>(), WithdrawContract.IView {
    private var num = 0.0
    private var type: Int = 0
    override fun registerPresenter(): Class<WithdrawPresenter> {
        return WithdrawPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this, R.color.white)
        // Both extras are required: a missing bundle, or a "pay_num" that is not a Double or a
        // "type" that is not an Int, throws here and the screen fails to open.
        intent!!.extras!!.run {
            num = this["pay_num"] as Double
            type = this["type"] as Int
        }
        presenter.Presenter()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_titles).text = "提现"
        // Uses Double.toString, so 12.5 shows as "¥12.5" and 10 shows as "¥10.0".
        findViewById<TextView>(R.id.pay_sum).text = "可提现金额 ¥$num"
        // WalletActivity sends 0; any other value shows both charge views.
        if (type == 0) {
            findViewById<TextView>(R.id.charge).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.relativeLayout4).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.charge).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.relativeLayout4).visibility = View.VISIBLE
        }
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        RxView.clicks(findViewById<Button>(R.id.button)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The text is passed exactly as entered; this class does no parsing, empty check or
            // comparison against num.
            presenter.withdraw(findViewById<EditText>(R.id.pay_with).text.toString())
        }
    }

    override fun data(map: Map<String, Any>) {

    }
}
