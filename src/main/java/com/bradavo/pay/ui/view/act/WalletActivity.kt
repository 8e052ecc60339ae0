/*
 * Shows the user's "babaCoin" and "babaBean" balances, first from values cached in App.kv and then
 * from the map that data() receives as the WalletContract view. data() updates the same three text
 * views and writes the new values back to the cache, so the next visit starts from fresh numbers.
 * Click handlers, throttled to one event per second, open recharge, withdrawal and two flow-record
 * screens. Withdrawal passes the current coin balance on as "pay_num" and is blocked when that
 * balance is zero. onResume calls presenter.wall() again only when the "refresh" flag in App.kv is
 * set.
 */
package com.bradavo.pay.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.pay.R
import com.bradavo.pay.ui.contract.WalletContract
import com.bradavo.pay.ui.presenter.WalletPresenter

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpActivity

class WalletActivity : BaseMvpActivity<WalletContract.IPresenter>(), WalletContract.IView {
    private lateinit var context: Context
    /**
     * Last known "babaCoin" balance; it decides whether withdrawal is allowed and is the amount
     * forwarded to WithdrawActivity.
     */
    private var num: Double = 0.0
    override fun registerPresenter(): Class<WalletPresenter> {
        return WalletPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this, R.color.white)
        context = this
        presenter.LoadPresenter()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_titles).text = "我的钱包"
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        //余额充值
        RxView.clicks(findViewById<Button>(R.id.but_recharge)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(this, IntegralPayActivity::class.java)
            startActivity(intent)
        }
        //余额提现
        RxView.clicks(findViewById<Button>(R.id.but_withdraw)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Exact comparison with 0.0, so any nonzero balance, even 0.01, opens the withdraw
            // screen.
            if (num == 0.0) {
                Toast.makeText(context, "余额为0，不可提现", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this, WithdrawActivity::class.java)
                intent.putExtra("pay_num", num)
                // With type 0, WithdrawActivity hides its charge text and relativeLayout4.
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        }
        //余额流水(余额)
        RxView.clicks(findViewById<LinearLayout>(R.id.view1)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(this, IncomeActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        //象草流水
        RxView.clicks(findViewById<LinearLayout>(R.id.view2)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(this, IncomeActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        presenter.wall()
        // Each decode falls back to 0.00 when no value is stored, so before data() runs, a
        // first-time user sees 0.0 and cannot withdraw.
        num = App.kv.decodeDouble("babaCoin", 0.00)
        findViewById<TextView>(R.id.integral_num).text = App.kv.decodeDouble("babaCoin", 0.00).toString()
        //余额
        findViewById<TextView>(R.id.cash).text = App.kv.decodeDouble("babaCoin", 0.00).toString()
        //象草
        findViewById<TextView>(R.id.currency).text = App.kv.decodeDouble("babaBean", 0.00).toString()
    }

    override fun onResume() {
        super.onResume()
        // One-shot flag: it is cleared before reloading, so later resumes skip the reload until
        // some screen sets "refresh" to true again.
        if (App.kv.decodeBool("refresh")) {
            App.kv.encode("refresh", false)
            presenter.wall()
        }
    }

    override fun data(map: Map<String, Double>) {
        // Each !! throws NullPointerException if the key is absent, so the map must carry both
        // "babaCoin" and "babaBean".
        num = map["babaCoin"]!!.toDouble()
        findViewById<TextView>(R.id.cash).text = map["babaCoin"]!!.toDouble().toString()
        findViewById<TextView>(R.id.currency).text = map["babaBean"]!!.toDouble().toString()
        findViewById<TextView>(R.id.integral_num).text = map["babaCoin"]!!.toDouble().toString()
        // Caching here is what lets initData show current balances the next time the screen opens.
        App.kv.encode("babaCoin", map["babaCoin"]!!.toDouble())
        App.kv.encode("babaBean", map["babaBean"]!!.toDouble())
    }
}
