/*
 * The FAQ page. init starts the presenter, initData asks it for questions, and the presenter
 * returns them through data(), which builds the list. The top bar gets a title and a back button.
 */
package com.bradavo.user.ui.view.act

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradavo.config.bean.Question
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.adapter.QuestionAdapter
import com.bradavo.user.config.ScrollSpeedLinearLayoutManger
import com.bradavo.user.ui.contract.QuestionContract
import com.bradavo.user.ui.presenter.QuestionPresenter
import com.jakewharton.rxbinding2.view.RxView
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import java.util.concurrent.TimeUnit

/**
 * 常见问题：点击问题显示答案
 */
class QuestionActivity : BaseMvpAppCompatActivity<QuestionContract.IPresenter>(), QuestionContract.IView {

    override fun registerPresenter(): Class<QuestionPresenter> {
        return QuestionPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        presenter.Presenter()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text = "常见问题"
        // The back arrow closes the page; throttleFirst ignores further taps within one second.
        RxView.clicks(findViewById(R.id.top_flot)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // Nothing is shown until the questions come back through data().
        presenter.questions()
    }

    override fun data(ques: List<Question>) {
        val recyc = findViewById<RecyclerView>(R.id.recyc_item)
        // A ScrollSpeedLinearLayoutManger replaces the standard manager, and the same instance is
        // also handed to the adapter.
        val manager = ScrollSpeedLinearLayoutManger(this)
        recyc.layoutManager = manager
        //第一行为问题列表，其后为点击的答案
        recyc.adapter = QuestionAdapter(mutableListOf(""), ques, this, recyc, manager)
    }
}
