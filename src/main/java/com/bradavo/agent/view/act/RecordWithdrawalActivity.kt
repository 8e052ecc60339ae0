/*
 * Shows withdrawal records in a vertical list filtered by a status spinner. initData builds the
 * list and asks the presenter for records with the current filter, and the presenter hands results
 * back through data(). One list object is shared with the adapter, so each refresh rewrites that
 * object in place. Each spinner pick stores its position in setup1 and requests the list again.
 */
package com.bradavo.agent.view.act

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.adapter.WithdrawalAdapter
import com.bradavo.agent.bean.Withdrawal
import com.bradavo.agent.contract.RecordWithdrawalContract
import com.bradavo.agent.presenter.RecordWithdrawalPresenter
import com.bradavo.config.config.Constants

import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_recordwithdrawal.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

class RecordWithdrawalActivity : BaseMvpAppCompatActivity<RecordWithdrawalContract.IPresenter>(), RecordWithdrawalContract.IView {
    override fun registerPresenter(): Class<RecordWithdrawalPresenter> {
        return RecordWithdrawalPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recordwithdrawal
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        presenter.Presenter()
    }

    override fun initView() {
        super.initView()

        top_title.text = "提现申请"

        // throttleFirst passes the first click and drops any others within one second, so a quick
        // double tap runs finish() only once.
        RxView.clicks(top_flot).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }

        setupDefault1()
    }

    override fun initData() {
        super.initData()
        recyc_view()
        presenter.list(setup1)
    }

    override fun data(records: List<Withdrawal>) {
        // Clearing and refilling in place keeps the same list the adapter was built with;
        // assigning a new list to data would leave the adapter showing the old one.
        data.clear()
        data.addAll(records)
        adapter.notifyDataSetChanged()
    }


    private var data: MutableList<Withdrawal>  = ArrayList()
    fun recyc_view() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyc_item.layoutManager = layoutManager
        adapter = WithdrawalAdapter(R.layout.item_recordwithdrawal, data)
        recyc_item.adapter = adapter

        adapter.setOnItemChildClickListener { adapter, view, i ->

        }
    }
    /**
     * Assigned only in recyc_view, so calling data() before recyc_view has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WithdrawalAdapter


    //设置1
    internal var setup1 = 0
    private fun setupDefault1() {
        val dataset = LinkedList(listOf("全部", "审核中", "已到账", "已拒绝"))
        nice_spinner1.attachDataSource(dataset)
        nice_spinner1.onSpinnerItemSelectedListener = object : OnSpinnerItemSelectedListener{
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                // The position goes to the presenter unchanged, so picking the third label sends
                // 2; the first load in initData sends the initial 0, the first label.
                setup1 = position
                presenter.list(setup1)
            }
        }
    }
}
