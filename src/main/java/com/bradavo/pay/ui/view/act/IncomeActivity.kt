/*
 * Shows a paged, pull-to-refresh list of Incomes records, loading Coinlist pages when tab is 0 and
 * Beanlist pages otherwise. init reads tab from the intent extras and calls presenter.Presenter(),
 * then initData requests the first page. The refresh listener asks for page 1 and the load-more
 * listener asks for the next page. The presenter delivers each page to data, which replaces or
 * extends the data list, rebuilds the adapter through recyc_view and closes the refresh or
 * load-more animation.
 */
package com.bradavo.pay.ui.view.act

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.config.Constants
import com.bradavo.pay.R
import com.bradavo.pay.adapter.RecordsAdapter
import com.bradavo.pay.bean.Incomes
import com.bradavo.pay.ui.contract.IncomeContract
import com.bradavo.pay.ui.presenter.IncomePresenter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_income.*
import mvp.ljb.kt.act.BaseMvpActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper

class IncomeActivity : BaseMvpActivity<IncomeContract.IPresenter>(),
    IncomeContract.IView {
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set to false when a first-page request returns nothing. Load-more then stops at once instead
     * of asking for another page.
     */
    private var refresh = true
    var tab = 0//0 查询金币记录，其他查询贝壳记录
    private var page = 1//传入页码
    private var size = 10//传入页面数量
    private lateinit var adapter: RecordsAdapter
    private var data: MutableList<Incomes> = ArrayList()
    private val mFragmentContainerHelper = FragmentContainerHelper()

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this, R.color.white)
        // The "type" extra must be present and must be an Int, because the unchecked cast throws
        // otherwise.
        tab = intent.extras?.get("type") as Int
        presenter.Presenter()
    }

    override fun initView() {
        super.initView()
        top_titles.text = "收支明细"
        RxView.clicks(top_flots)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { v: Any? -> finish() }


        refreshLayout.setRefreshHeader(MaterialHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Pull-to-refresh resets page to 1, so data treats the reply as a replacement rather than
        // an append.
        refreshLayout.setOnRefreshListener {
            page = 1
            if (tab == 0) {
                presenter.Coinlist(1, size)
            } else {
                presenter.Beanlist(1, size)
            }
        }
        refreshLayout.setOnLoadMoreListener {
            if (refresh) {
                ++page
                if (tab == 0) {
                    presenter.Coinlist(page, size)
                } else {
                    presenter.Beanlist(page, size)
                }
            } else {
                // finishLoadMore(0, true, false) closes the load-more footer at once, with no
                // delay and without marking that there is no more data.
                refreshLayout.finishLoadMore(0, true, false);
            }
        }
    }

    override fun initData() {
        super.initData()
        if (tab == 0) {
            presenter.Coinlist(page, size)
        } else {
            presenter.Beanlist(page, size)
        }
    }

    override fun registerPresenter(): Class<IncomePresenter> = IncomePresenter::class.java


    /**
     * Each call builds a new vertical layout manager and a new RecordsAdapter over data, so the
     * list is bound again after every non-empty page.
     */
    fun recyc_view() {
        layoutManager = LinearLayoutManager(this)//创建布局管理

        layoutManager.orientation = LinearLayoutManager.VERTICAL

        recyc_item.layoutManager = layoutManager

        adapter = RecordsAdapter(R.layout.item_income, data)

        recyc_item.adapter = adapter

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.copy -> {
                        // position indexes data, the list passed to RecordsAdapter, so the orderId
                        // copied is that of the tapped row.
                        Constants.putTextIntoClip(this@IncomeActivity, data[position].orderId)
                        Toast.makeText(this@IncomeActivity, "复制成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    override fun data(list: List<Incomes>) {
        // i is taken before the new rows are added. With 20 rows shown, i = 18, so once 10 more
        // arrive the list is scrolled to put row 18 at the top.
        var i = data.size - 2
        if (page == 1) {//刷新
            if (list.isEmpty()) {
                // An empty first page leaves the old rows in place and turns off further
                // load-more.
                refresh = false
            } else {
                refresh = true
                data.clear()
                data.addAll(list)
                recyc_view()
            }
            refreshLayout.finishRefresh(true)
        } else {//加载更多
            if (list.isEmpty()) {
                // An empty later page marks the footer as having no more data, and page stays at
                // its advanced value.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                data.addAll(list)
                recyc_view()
                layoutManager.scrollToPositionWithOffset(i, 0);
                refreshLayout.finishLoadMore(true)
            }
        }
    }

    override fun getLayoutId(): Int = com.bradavo.pay.R.layout.activity_income

}
