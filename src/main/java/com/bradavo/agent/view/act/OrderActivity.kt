/*
 * Shows a paged, pull-to-refresh list of one of two order kinds in a single RecyclerView, chosen
 * by tab. Tab 0 uses Order with OrderListAdapter and the presenter's list call, while tab 1 uses
 * Orders with OrdersListAdapter and lists. Each request passes a page number and pageSize, and the
 * results are handled by the two Observer fields in the companion object, which onResume assigns;
 * page 1 replaces the rows and later pages append to them. A slide-in filter panel holds a time
 * range, a status spinner and an agent popup, and their choices live in start, end, setup2 and
 * agent.
 */
package com.bradavo.agent.view.act

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bryant.selectorlibrary.DSelectorPopup
import com.jakewharton.rxbinding2.view.RxView
import com.loper7.date_time_picker.StringUtils
import com.bradavo.agent.R
import com.bradavo.agent.adapter.OrderListAdapter
import com.bradavo.agent.adapter.OrdersListAdapter
import com.bradavo.agent.bean.Order
import com.bradavo.agent.bean.Orders
import com.bradavo.agent.contract.OrderContract
import com.bradavo.agent.presenter.OrderPresenter
import com.bradavo.agent.utils.AnimationUtils
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

class OrderActivity : BaseMvpAppCompatActivity<OrderContract.IPresenter>(),
    OrderContract.IView {
    override fun registerPresenter(): Class<OrderPresenter> {
        return OrderPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    internal lateinit var context: Context
    internal lateinit var adapter: OrderListAdapter
    internal lateinit var adapters: OrdersListAdapter
    internal lateinit var dSelectorPopup: DSelectorPopup
    /**
     * start and end hold the filter range in seconds, with 0 meaning unset; the panel multiplies
     * them by 1000 before formatting.
     */
    @JvmField var defaultDate: Long = 0
    @JvmField var end: Long = 0
    @JvmField var start: Long = 0
    /**
     * 0 routes loads to list and the Order observer, and any other value routes them to lists, but
     * the Orders observer only accepts 1.
     */
    var tab: Int = 0
    /**
     * Index into the five-entry status spinner, kept so the panel can restore it when reopened; 0
     * is the first entry.
     */
    var setup2 = 0
    /**
     * Name picked from the agent popup, empty until the first pick.
     */
    var agent = ""
    var displayList: MutableList<Int>? = ArrayList()
    @JvmField val list: MutableList<Order> = ArrayList()
    private val agentNames = ArrayList<String>()
    @JvmField val lists: MutableList<Orders> = ArrayList()
    /**
     * Load-more gate: set true when a first page arrives with data and false when the Order
     * observer gets an empty list, after which load-more closes the footer without a request.
     */
    var refresh = true
    var mTitleDataList: List<String> = mutableListOf("充电宝", "霸屏")
    @JvmField val mFragmentContainerHelper = FragmentContainerHelper()
    /**
     * page is 1-based. It is reset to 1 on pull refresh and on the onResume reload, and raised
     * just before each load-more, so the observers read it to choose between replace (1) and
     * append.
     */
    @JvmField var page: Int= 1
    @JvmField internal var pageSize: Int =10
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // context is lateinit, and the loads, refresh listeners, list builders and loadFailed all
        // read it, so it must be assigned before any of them runs.
        context = this
        Constants.setStatusBarColorBlank(this, R.color.white)
        getPresenter().Presenter()
        displayList?.add(0)
        displayList?.add(1)
        displayList?.add(2)
        displayList?.add(3)
        displayList?.add(4)

    }

    /**
     * Builds an adapter over the still-empty list first, so adapter exists before any later-page
     * append reads adapter.datas, then requests page 1 for the current tab and the agent names.
     */
    override fun initData() {
        super.initData()
        initOrderList(list)
        if (tab==0){
            getPresenter().list(context, 1, pageSize)
        }else{
            getPresenter().lists(context, 1, pageSize)
        }
        getPresenter().agents()
    }

    /**
     * Replaces the contents in place; this same list object was given to DSelectorPopup in
     * initView, and onSelectorClick indexes into it.
     */
    override fun agents(names: List<String>) {
        agentNames.clear()
        agentNames.addAll(names)
    }

    override fun initView() {
        super.initView()
        val top_titles=findViewById<TextView>(R.id.top_titles)
        top_titles.text="订单管理"
        val bt=findViewById<ImageView>(R.id.main_search_del)
        // throttleFirst passes the first tap and drops any further taps within one second, the
        // same pattern used for every click handler here.
        RxView.clicks(bt).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                val editText = findViewById<EditText>(R.id.mEtContent)
                editText.setText(null)
            }
        })
        val searchEditText = findViewById<EditText>(R.id.mEtContent)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // The clear button is visible only while the box holds text; the clear handler's
            // setText(null) empties the box, lands here and hides the button.
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString() != "") {
                    val bt = findViewById<ImageView>(R.id.main_search_del)
                    bt.visibility = View.VISIBLE
                } else {
                    val bt = findViewById<ImageView>(R.id.main_search_del)
                    bt.visibility = View.GONE
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(MaterialHeader(this)) //设置 Header 为 Material风格
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(ClassicsFooter(this))
        // Pull refresh always asks for page 1 and resets page, so the observer replaces the rows
        // instead of appending.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page=1
                if (tab==0){
                    getPresenter().list(context, 1, pageSize)
                }else{
                    getPresenter().lists(context, 1, pageSize)
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            // Example: with page 2 and refresh true, page becomes 3 and page 3 is requested; once
            // refresh is false the footer is closed with no request.
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                if (refresh) {
                    page++
                    if (tab==0){
                        getPresenter().list(context, page, pageSize)
                    }else{
                        getPresenter().lists(context, page, pageSize)
                    }
                } else {
                    // No delay, success, and noMoreData false, so the footer closes but later
                    // load-more attempts are still allowed.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0,true,false)
                }
            }
        })
        findViewById<MagicIndicator>(R.id.magicIndicator).setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.setAdapter(OrderTabAdapter(this))
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        mFragmentContainerHelper.attachMagicIndicator(findViewById<MagicIndicator>(R.id.magicIndicator))
        // Selects the indicator entry for the current tab without smooth scrolling.
        mFragmentContainerHelper.handlePageSelected(tab,false)

        // Placeholder entries shown until agents() replaces the list's contents.
        agentNames.add("代理1")
        agentNames.add("代理2")
        agentNames.add("代理3")
        dSelectorPopup = DSelectorPopup(this, agentNames)
        dSelectorPopup
            .setTextcolor_selection(resources.getColor(R.color.colorAccent, null)) //已选择项字体颜色
            .setTextcolor_unchecked(resources.getColor(R.color.gray, null)) //未选择项字体颜色
            .setTitleText("请选择代理").setButtonText("确认").build()
        dSelectorPopup.setSelectorListener(object : DSelectorPopup.SelectorClickListener {
            override fun onSelectorClick(position: Int, data: String?) {
                // position is treated as 1-based: position 1 gives agentNames[0], so the popup
                // must report positions starting at 1. The label shows data, while agent stores
                // the list entry.
                val agentName: String = agentNames.get(position - 1)
                println(agentName)
                agent = agentName
                val textView = findViewById<TextView>(R.id.nice_spinner1)
                textView.text = data
                dSelectorPopup.dismissPopup()
            }
        })
        val imageView = findViewById<ImageView>(R.id.top_flots)
        RxView.clicks(imageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                finish()
            }
        })
        RxView.clicks(findViewById<View>(R.id.mall)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    val view = findViewById<View>(R.id.screen)
                    view.visibility = View.GONE
                }
            })
        RxView.clicks(findViewById<TextView>(R.id.nice_spinner1)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    dSelectorPopup.popOutShadow(findViewById<ConstraintLayout>(R.id.main_toolbar))
                }
            })
        // Reset restores the time labels, sets start and end to 0 and moves the spinner to index
        // 0; agent keeps its value.
        RxView.clicks(findViewById<Button>(R.id.reset)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                val textView = findViewById<TextView>(R.id.start_time)
                textView.text = "开始时间"
                val textView1 = findViewById<TextView>(R.id.end_time)
                textView1.text = "结束时间"
                start = 0
                end = 0
                val niceSpinner = findViewById<NiceSpinner>(R.id.nice_spinner2)
                niceSpinner.selectedIndex = 0
            }
        })

     // Confirm hides the panel and starts an animated refresh, which runs the OnRefreshListener
     // and so reloads page 1.
     RxView.clicks(findViewById<Button>(R.id.set)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    val view = findViewById<View>(R.id.screen)
                    view.visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                }
            })

        // Opening the panel calls AnimationUtils with 500 and restores saved choices. Times are
        // filled only when start is nonzero and are converted from seconds to milliseconds
        // (1700000000 becomes 1700000000000), and the spinner index comes from setup2.
        RxView.clicks(findViewById<LinearLayout>(R.id.linearLayout4)).throttleFirst(1, TimeUnit.SECONDS) .subscribe({
            AnimationUtils.showAndHiddenAnimation(
                findViewById(R.id.screen),
                AnimationUtils.AnimationState.STATE_SHOW, 500
            )
            if (start != 0L) {
                val textView = findViewById<TextView>(R.id.start_time)
                textView.text = StringUtils.conversionTime(start * 1000, "yyyy-MM-dd HH:mm")
                val textView1 = findViewById<TextView>(R.id.end_time)
                textView1.text = StringUtils.conversionTime(end * 1000, "yyyy-MM-dd HH:mm")
            }
            val niceSpinner = findViewById<NiceSpinner>(R.id.nice_spinner2)
            niceSpinner.selectedIndex = setup2
        })

        RxView.clicks(findViewById<TextView>(R.id.start_time)).throttleFirst(1, TimeUnit.SECONDS).subscribe(OrderStartTimeClickConsumer(this))
        RxView.clicks(findViewById<TextView>(R.id.end_time)).throttleFirst(1, TimeUnit.SECONDS).subscribe(OrderEndTimeClickConsumer(this))


        setupDefault2()
    }
    private fun getTime(date: Date): String? { //can use any other format
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    private fun setupDefault2() {
        // Status labels take indices 0 to 4, and the listener stores the chosen index in setup2.
        val dataset: List<String> = LinkedList<String>(Arrays.asList("全部", "已完成", "租借中", "未支付", "已取消"))
        val niceSpinner = findViewById<NiceSpinner>(R.id.nice_spinner2)
        niceSpinner.attachDataSource(dataset)
        val niceSpinner2 = findViewById<NiceSpinner>(R.id.nice_spinner2)
        niceSpinner2.onSpinnerItemSelectedListener = object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                setup2 = position
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored flag is cleared before the reload so it triggers only once, then page 1 of
        // the current tab is requested.
        if (App.kv.decodeBool("refresh")){
            App.kv.encode("refresh",false)
            page = 1;
            if (tab==0){
                getPresenter().list(context, 1, pageSize)
            }else{
                getPresenter().lists(context, 1, pageSize)
            }
        }
        // Both observers are rebuilt on every resume. As companion fields they are shared, not per
        // instance, and reading them before the first onResume throws because they are lateinit.
        observer = object : Observer<List<Order>> {

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(data: List<Order>) {
                // Any response ends the pull-refresh animation, even one that arrives while the
                // other tab is selected.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                println("充电宝订单数量${data.size}")
                if (data.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    if (tab==0){
                        if (page==1){
                            refresh = true
                            list.clear()
                            list.addAll(data)
                            initOrderList(list)
                        }else{
                            // size is read once, so every add call gets the same index; with 10
                            // rows and 3 new orders, each of the three calls gets 10.
                            val size = adapter.datas.size
                            for (order in data) {
                                adapter.add(order,size)
                            }
                        }
                    }
                } else {
                    // An empty result stops paging for either tab, because onLoadMore checks
                    // refresh before asking for more.
                    refresh = false;
                    // An empty first page on tab 0 clears the rows and rebuilds the adapter, so
                    // old entries disappear.
                    if (page==1 && tab==0) {
                        list.clear()
                        initOrderList(list)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0,true,false)
                }
            }

            override fun onError(e: Throwable) {
                loadFailed()
            }

            override fun onComplete() {
            }
        }
        observers = object : Observer<List<Orders>> {

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(data: List<Orders>) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                println("霸屏订单数量${data.size}")
                if (data.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    // Rows change only when tab is 1; otherwise only the refresh and footer state
                    // are updated.
                    if (tab==1){
                        if (page==1){
                            refresh = true
                            lists.clear()
                            lists.addAll(data)
                            initOrdersList(lists)
                        }else{
                            val size = adapters.datas.size
                            for (order in data) {
                                adapters.add(order,size)
                            }
                        }
                    }
                }
                else {
                    // An empty later page closes the footer, and an empty first page on tab 1
                    // clears the rows. refresh is left unchanged in this branch.
                    if (page!=1){
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0,true,false)
                    } else if (tab==1) {
                        lists.clear()
                        initOrdersList(lists)
                    }
                }
            }

            override fun onError(e: Throwable) {
                loadFailed()
            }

            override fun onComplete() {

            }
        }
    }

    /** 订单加载失败：结束刷新和加载并提示 */
    private fun loadFailed() {
        // Both calls pass false so that whichever of header or footer was running ends as failed.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        Toast.makeText(context, "订单加载失败", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun initOrderList(order: List<Order>) {
        // Each call sets a new layout manager, animator and adapter on the shared RecyclerView, so
        // switching between initOrderList and initOrdersList replaces the whole content.
        findViewById<RecyclerView>(R.id.recyc_item).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(R.id.recyc_item).setItemAnimator(DefaultItemAnimator())
        adapter = OrderListAdapter(order, context, findViewById(R.id.recyc_item))
        findViewById<RecyclerView>(R.id.recyc_item).setAdapter(adapter)
        // Click handling is attached to each new adapter, because the previous adapter and its
        // listener are dropped.
        adapter.setOnItemClickListener(ChargeOrderClickListener())
    }

    //初始化Abum列表
    fun initOrdersList(order: MutableList<Orders>) {
        findViewById<RecyclerView>(R.id.recyc_item).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(R.id.recyc_item).setItemAnimator(DefaultItemAnimator())
        // adapters is assigned only here, on a first-page tab 1 result or an empty one; later tab
        // 1 pages append through it.
        adapters = OrdersListAdapter(order, context, findViewById(R.id.recyc_item))
        findViewById<RecyclerView>(R.id.recyc_item).setAdapter(adapters)
        adapters.setOnItemClickListener(ScreenOrderClickListener())
    }
    companion object {
        /**
         * Observer for Order pages and, below it, for Orders pages; each onNext decides replace or
         * append from page and tab.
         */
        lateinit   var observer: Observer<List<Order>>
        lateinit   var observers: Observer<List<Orders>>
    }
}
