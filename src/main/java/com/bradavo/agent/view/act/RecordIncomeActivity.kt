/*
 * Shows income and expense records filtered by two spinners, and lets the user copy a record's
 * order number. initData builds the list once and requests records with both filters at 0. Each
 * spinner change requests again with both current filter indexes. The presenter returns the rows
 * through data(), which replaces the whole list, and there is no paging.
 */
package com.bradavo.agent.view.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.adapter.RecordAdapter
import com.bradavo.agent.bean.Income
import com.bradavo.agent.contract.RecordIncomeContract
import com.bradavo.agent.presenter.RecordIncomePresenter
import com.bradavo.config.config.Constants
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

class RecordIncomeActivity : BaseMvpAppCompatActivity<RecordIncomeContract.IPresenter>(),RecordIncomeContract.IView {
    override fun registerPresenter(): Class<out RecordIncomeContract.IPresenter> =  RecordIncomePresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_recordincome

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this,R.color.colorAccents)
        // presenter.Presenter() runs here, before initData makes the first list request.
        presenter.Presenter()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text = "收支明细"
        RxView.clicks(findViewById<ImageView>(R.id.top_flot)).throttleFirst(1,TimeUnit.SECONDS).subscribe {finish()}
        setupDefault1()
        setupDefault2()
    }

    override fun initData() {
        super.initData()
        // The adapter must exist before the first request because data() notifies it.
        recyc_view()
        presenter.list(setup1, setup2)
    }

    /**
     * Replaces rather than appends because each request carries the full filter state.
     * notifyDataSetChanged redraws every row of the adapter built in recyc_view.
     */
    override fun data(records: List<Income>) {
        data.clear()
        data.addAll(records)
        adapter.notifyDataSetChanged()
    }
    private lateinit var adapter: RecordAdapter
    private var data = mutableListOf<Income>()
    fun recyc_view(){
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyc_item).layoutManager = layoutManager
        adapter = RecordAdapter(R.layout.item_recordincome,data)
        findViewById<RecyclerView>(R.id.recyc_item).adapter = adapter
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only the copy button reacts: it puts the row's order_sn on the clipboard and
                // confirms with a toast.
                if (view.id == R.id.copy){
                    Constants.putTextIntoClip(this@RecordIncomeActivity,data[position].order_sn)
                    Toast.makeText(this@RecordIncomeActivity, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }
    /**
     * Index selected in nice_spinner1 (0 "充电宝", 1 "霸屏", 2 "广告"), sent as the first argument to
     * presenter.list.
     */
    private var setup1 = 0
    private fun setupDefault1() {
        val dataset = LinkedList(listOf("充电宝","霸屏","广告"))
        findViewById<NiceSpinner>(R.id.nice_spinner1).attachDataSource(dataset)
        findViewById<NiceSpinner>(R.id.nice_spinner1).onSpinnerItemSelectedListener = object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                this@RecordIncomeActivity.setup1 = position
                // Both filters are sent, so changing one keeps the other. With "霸屏" chosen here,
                // choosing "支出" in the second spinner requests list(1, 2).
                presenter.list(setup1, setup2)
            }
        }
    }
    /**
     * Index selected in nice_spinner2 (0 "全部", 1 "收入", 2 "支出"), sent as the second argument to
     * presenter.list.
     */
    private var setup2 = 0
    private fun setupDefault2() {
        val dataset = LinkedList(listOf("全部","收入","支出"))
        findViewById<NiceSpinner>(R.id.nice_spinner2).attachDataSource(dataset)
        findViewById<NiceSpinner>(R.id.nice_spinner2).onSpinnerItemSelectedListener = object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                this@RecordIncomeActivity.setup2 = position
                presenter.list(setup1, setup2)
            }
        }
    }

}
