/*
 * Ties JoinPresenter to a screen that uses the activity_joiin layout and adds nothing beyond the
 * base MVP activity.
 */
package com.bradavo.user.ui.view.act

import com.bradavo.user.R
import com.bradavo.user.ui.contract.JoinContract
import com.bradavo.user.ui.presenter.JoinPresenter

import mvp.ljb.kt.act.BaseMvpActivity

class JoinActivity : BaseMvpActivity<JoinContract.IPresenter>(), JoinContract.IView {
    override fun registerPresenter() = JoinPresenter::class.java

    override fun getLayoutId(): Int {
        return R.layout.activity_joiin
    }

}
