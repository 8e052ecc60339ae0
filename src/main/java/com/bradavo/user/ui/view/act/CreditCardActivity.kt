/*
 * Shows the card-voucher screen. At init it sets the status bar colour to colorAccents, and it
 * puts a fixed title in top_title; no presenter call or click handling is made.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.ui.contract.CreditCardContract
import com.bradavo.user.ui.presenter.CreditCardPresenter

import mvp.ljb.kt.act.BaseMvpActivity

class CreditCardActivity: BaseMvpActivity<CreditCardContract.IPresenter>(), CreditCardContract.IView{
    override fun registerPresenter(): Class<CreditCardPresenter> = CreditCardPresenter::class.java

    override fun getLayoutId(): Int  =R.layout.activity_credit_card
    /**
     * Holds this activity once init has run and is null before that.
     */
    private  var context: Context?=null
     override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
         context =this
         Constants.setStatusBarColorWhite(this, R.color.colorAccents)
     }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text ="我的卡劵"
    }
}
