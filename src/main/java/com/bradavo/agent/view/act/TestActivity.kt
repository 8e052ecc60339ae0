/*
 * Binds the activity_test layout to a TestPresenter through the MVP base class and adds no
 * behaviour of its own.
 */
package com.bradavo.agent.view.act

import com.bradavo.agent.R
import com.bradavo.agent.contract.TestContract
import com.bradavo.agent.presenter.TestPresenter

import mvp.ljb.kt.act.BaseMvpActivity

class TestActivity : BaseMvpActivity<TestContract.IPresenter>(),TestContract.IView {
    override fun registerPresenter()= TestPresenter::class.java

    override fun getLayoutId()= R.layout.activity_test


}
