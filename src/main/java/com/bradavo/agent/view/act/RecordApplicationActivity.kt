/*
 * Shows a paged list of applications with a status filter, and lets the user approve, terminate or
 * reject each one. The status spinner and pull-to-refresh reload page 1, and load-more asks for
 * the next page. Each request goes through presenter.list with the current filter, page and page
 * size, and the rows come back through data(). data() and the load-more listener share page and
 * refresh, so an empty later page stops further requests until page 1 is loaded again. Row actions
 * send the change to the presenter and update the row on screen right away.
 */
package com.bradavo.agent.view.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.bradavo.agent.R
import com.bradavo.agent.adapter.ApplicationAdapter
import com.bradavo.agent.bean.Application
import com.bradavo.agent.contract.RecordApplicationContract
import com.bradavo.agent.presenter.RecordApplicationPresenter
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

class RecordApplicationActivity : BaseMvpAppCompatActivity<RecordApplicationContract.IPresenter>(),RecordApplicationContract.IView {
    override fun registerPresenter(): Class<out RecordApplicationContract.IPresenter> = RecordApplicationPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_recordapplication

    /**
     * DialogView is initialised with this activity so the confirmation dialogs opened from
     * recyc_view have a host.
     */
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this,R.color.colorAccents)
        presenter.Presenter()
        DialogView.init(this@RecordApplicationActivity,this)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_title).text = "免费账户"
        // throttleFirst ignores further taps within one second of the first, so a double tap on
        // the back icon calls finish only once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flot)).throttleFirst(1,TimeUnit.SECONDS).subscribe {finish()}
        setupDefault1()
    }
    /**
     * Index of the selected entry in nice_spinner1, 0 for "全部"; it is sent as the first argument
     * of every presenter.list call.
     */
    private var setup1 = 0
    override fun initData() {
        super.initData()
        // autoRefresh starts the first load, and the header, footer and listeners are set on the
        // lines below.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(ClassicsFooter(this))
        // A pull-down resets to the first page, so data() replaces the whole list instead of
        // appending to it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            presenter.list(this.setup1,page,pageSize)
        }
        // Load-more requests the next page only while refresh is true; after an empty page it just
        // closes the footer at once. page is incremented before the request and is not rolled back
        // if that page comes back empty.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            if (refresh){
                page++
                presenter.list(this.setup1,page,pageSize)
            }else{
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0,true,false)
            }

        }
    }
    private lateinit var adapter: ApplicationAdapter
    private var data = mutableListOf<Application>()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Builds a fresh layout manager and adapter over data on each call. data() calls it after each
     * page with rows, so the item click handler exists only once a page has arrived, and
     * rebuilding resets the scroll position.
     */
    fun recyc_view(){
        layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyc_item).layoutManager = layoutManager
        adapter = ApplicationAdapter(R.layout.item_recordapplication,data)
        findViewById<RecyclerView>(R.id.recyc_item).adapter = adapter
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // applica_shelf acts only on rows in "审核中": after confirmation it sends action 1
                // for the row id and shows the row as "使用中".
                if (view.id == R.id.applica_shelf){
                    if (data[position].status == "审核中"){
                        DialogView.btnSelectDialog("是否同意此申请",object : OnDialogButtonClickListener{
                            override fun onClick(dialog: BaseDialog, v: View): Boolean {
                                presenter.set(data[position].id,1)
                                // Rebuilds the row as a new Application with only the status
                                // changed, so the list shows the change before any reload from the
                                // server.
                                adapter.setData(position, Application(
                                    data[position].id,
                                    data[position].userName,
                                    data[position].avatar,
                                    "使用中",
                                    data[position].deviceNo,
                                    data[position].agentName,
                                    data[position].time,
                                ))
                                adapter.notifyItemChanged(position)
                                return false
                            }
                        },null,true)
                    }

                }else if (view.id == R.id.applica_unshelf){
                    // applica_unshelf sends action 2 and shows "已终止" for a "使用中" row. For a row in
                    // any other status it offers rejection instead, which sends action 3 and shows
                    // "已拒绝".
                    if (data[position].status == "使用中"){
                        DialogView.btnSelectDialog("是否终止此申请",object : OnDialogButtonClickListener{
                            override fun onClick(dialog: BaseDialog, v: View): Boolean {
                                presenter.set(data[position].id,2)
                                adapter.setData(position, Application(
                                    data[position].id,
                                    data[position].userName,
                                    data[position].avatar,
                                    "已终止",
                                    data[position].deviceNo,
                                    data[position].agentName,
                                    data[position].time,
                                ))
                                adapter.notifyItemChanged(position)
                                return false
                            }
                        },null,true)
                    }else{
                        DialogView.btnSelectDialog("是否拒绝此申请",object : OnDialogButtonClickListener{
                            override fun onClick(dialog: BaseDialog, v: View): Boolean {
                                presenter.set(data[position].id,3)
                                adapter.setData(position, Application(
                                    data[position].id,
                                    data[position].userName,
                                    data[position].avatar,
                                    "已拒绝",
                                    data[position].deviceNo,
                                    data[position].agentName,
                                    data[position].time,
                                ))
                                adapter.notifyItemChanged(position)
                                return false
                            }
                        },null,true)
                    }
                }
            }
        })
    }
    private fun setupDefault1() {
        // The selected index is sent as is, so picking "使用中" requests list(2, 1, 10).
        val dataset = LinkedList(listOf("全部","审核中","使用中","已拒绝","已终止"))
        findViewById<NiceSpinner>(R.id.nice_spinner1).attachDataSource(dataset)
        findViewById<NiceSpinner>(R.id.nice_spinner1).onSpinnerItemSelectedListener = object :
            OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                // Changing the filter starts over at page 1 so that data() replaces the rows
                // rather than appending them.
                this@RecordApplicationActivity.setup1 = position
                this@RecordApplicationActivity.page = 1
                presenter.list(this@RecordApplicationActivity.setup1,page,pageSize)
            }
        }
    }
    /**
     * page is the 1-based page being requested, pageSize is the number of rows asked for per
     * request, and refresh tells whether more pages may still exist.
     */
    var page = 1
    var pageSize = 10
    var refresh = true
    override fun data(dot: List<Application>) {
        println("数量"+dot.size)
        // ca is taken from the size before appending and points two rows above the old end. With
        // 10 rows shown, ca is 8, and after 10 more rows arrive the rebuilt list is scrolled back
        // to row 8 so the user stays near where loading started.
        val ca = data.size-2
        // Page 1 is a fresh load: more pages are allowed again, the old rows are dropped and the
        // pull-down indicator is closed.
        if (page == 1){
            refresh = true
            data.clear()
            data.addAll(dot)
            recyc_view()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        }else {
            if (dot.isNotEmpty()){
                data.addAll(dot)
                recyc_view()
                layoutManager.scrollToPositionWithOffset(ca,0)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            }else{
                refresh = false
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0,true,false)
            }

        }

    }
}
