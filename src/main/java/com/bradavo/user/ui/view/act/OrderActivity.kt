/*
 * Shows the user's orders in two tabs, each backed by its own list and adapter, and pages data in
 * from the presenter. The tab index, page counter and refresh flag are shared by the
 * pull-to-refresh, load-more, tab-click and resume paths. Each path calls chargePalList when tab
 * is 0 and dominateScreenList otherwise. The presenter answers through order or orders, which
 * replace the list on page 1 or append on later pages, rebuild the RecyclerView adapter and close
 * the refresh or load-more state. Tapping a row opens a detail screen, and a child view click
 * copies the order ID.
 */
package com.bradavo.user.ui.view.act

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.widget.Toast
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.adapter.OrderAdapter
import com.bradavo.user.adapter.OrdersAdapter
import com.bradavo.user.bean.Order
import com.bradavo.user.bean.Orders
import com.bradavo.user.ui.contract.OrderContract
import com.bradavo.user.ui.presenter.OrderPresenter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.Observer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.bank_order.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Opened through ARouter by this path; the launcher must supply an Int "tab" extra, because init
 * casts it with no default.
 */
@Route(path = "/user/order")
class OrderActivity : BaseMvpAppCompatActivity<OrderContract.IPresenter>(), OrderContract.IView {

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var layoutManagers: LinearLayoutManager
    /**
     * 0 selects the first list (Order rows from chargePalList); any other value selects the Orders
     * rows from dominateScreenList.
     */
    var tab: Int = 0
    private val list = mutableListOf<Order>()
    private val lists = mutableListOf<Orders>()
    private lateinit var adapter: OrderAdapter
    private lateinit var adapters: OrdersAdapter
    private lateinit var context: Context
    /**
     * Set to false when page 1 comes back empty, so load-more ends at once instead of asking for
     * page 2; it goes back to true only when a page-1 reply has rows.
     */
    var refresh: Boolean = true
    /**
     * The position of each title is the tab value that its click stores.
     */
    var mTitleDataList = mutableListOf<String>("充电宝", "霸屏")
    val mFragmentContainerHelper = FragmentContainerHelper()
    /**
     * One-based page number. Refresh, tab clicks and resume reset it to 1, and only load-more
     * increases it.
     */
    var page = 1
    var pageSize = 10
    override fun registerPresenter(): Class<OrderPresenter> {
        return OrderPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.bank_order
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        val title: TextView = findViewById(R.id.top_title)
        title.text = "我的订单"
        // A missing or non-Int extra makes this cast throw, so the screen cannot start without it.
        tab = intent.extras?.get("tab") as Int
        presenter.Presenter()
    }

    override fun initData() {
        super.initData()
        val list1 = arrayListOf<String>()
        list1.add("https://cdn.example/app/back.png")
        // Loads page 1 of whichever list the incoming tab selects; the reply goes to order or
        // orders.
        if (tab == 0) {
            presenter.chargePalList(context, 1, pageSize)
        } else {
            presenter.dominateScreenList(context, 1, pageSize)
        }
    }

    override fun initView() {
        super.initView()
        refreshLayout.setRefreshHeader(MaterialHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Resetting page to 1 makes the reply handler clear the list and replace it rather than
        // append.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 1
            if (tab == 0) {
                presenter.chargePalList(context, 1, pageSize)
            } else {
                presenter.dominateScreenList(context, 1, pageSize)
            }
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // With 3 pages loaded, page becomes 4 before the request, and the reply handler
            // appends because page is not 1.
            if (refresh) {
                page = page + 1
                if (tab == 0) {
                    presenter.chargePalList(context, page, pageSize)
                } else {
                    presenter.dominateScreenList(context, page, pageSize)
                }
            } else {
                // Ends the load-more animation right away, as a success, without switching the
                // footer to its no-more-data state.
                refreshLayout.finishLoadMore(0, true, false)
            }
        })
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = Color.GRAY
                titleView.selectedColor = resources.getColor(R.color.colorAccent,null)
                titleView.text = mTitleDataList.get(index)
                // Tab and page are set before the request so that the page-1 reply rebuilds the
                // RecyclerView with the newly chosen tab's adapter.
                titleView.setOnClickListener {
                    mFragmentContainerHelper.handlePageSelected(index)
                    tab = index
                    page = 1
                    if (tab == 0) {
                        presenter.chargePalList(context, 1, pageSize)
                    } else {
                        presenter.dominateScreenList(context, 1, pageSize)
                    }
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = UIUtil.dip2px(context, 1.0).toFloat()
                indicator.setColors(Color.parseColor("#bc2a2a"))
                indicator.setColors(resources.getColor(R.color.colorAccent,null))
                return indicator
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator)
        // Moves the indicator to the incoming tab without animation, so it matches the list that
        // initData loads.
        mFragmentContainerHelper.handlePageSelected(tab,false)


        // throttleFirst lets only the first click in each one-second window close the screen,
        // which ignores rapid repeat taps.
        RxView.clicks(top_flot)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    finish()
                }

    }

    override fun onResume() {
        super.onResume()
        // Reload the first page when another screen has flagged the orders as stale
        if (App.kv.decodeBool("refresh")) {
            // The flag is cleared before reloading, so later resumes do not reload again until
            // another screen sets it.
            App.kv.encode("refresh", false)
            page = 1
            if (tab == 0) {
                presenter.chargePalList(context, 1, pageSize)
            } else {
                presenter.dominateScreenList(context, 1, pageSize)
            }
        }
    }

    /**
     * A new layout manager and adapter are created over list on every reply, which resets the
     * scroll position. This is why order scrolls back after appending a page.
     */
    fun initChargePalList() {
        layoutManager = LinearLayoutManager(context)
        recyc_item.layoutManager = layoutManager
        recyc_item.itemAnimator = DefaultItemAnimator()
        adapter = OrderAdapter(R.layout.item_orders, list)
        recyc_item.adapter = adapter
        // A child view click copies that row's order ID instead of opening it.
        adapter.setOnItemChildClickListener { _, _, i -> copy(list[i].orderId) }
        adapter.setOnItemClickListener { adapter, view, i ->
            if (list[i].orderStatus == "使用中"){
                ARouter.getInstance().build("/choco/outputing").withInt("type",1).withString("orderId",list.get(i).orderId).navigation()
            }else{
                val intent = Intent()
                intent.setClass(context,OrderDetailActivity().javaClass)
                intent.putExtra("orderId", list.get(i).orderId)
                startActivity(intent)
            }
        }
    }

    fun initDominateScreenList() {
        layoutManagers = LinearLayoutManager(context)
        recyc_item.layoutManager = layoutManagers
        recyc_item.itemAnimator = DefaultItemAnimator()
        adapters = OrdersAdapter(R.layout.item_dominationt, lists)
        recyc_item.adapter = adapters
        // orderId is converted to text here before it is copied.
        adapters.setOnItemChildClickListener { _, _, i -> copy(lists[i].orderId.toString()) }
        adapters.setOnItemClickListener { adapter, view, i ->
            val intent = Intent()
            intent.setClass(context, OrderDetailsActivity().javaClass)
            // This screen gets the ID under "order_id", not the "orderId" key used by the other
            // list.
            intent.putExtra("order_id", lists.get(i).orderId)
            startActivity(intent)
        }
    }


    //复制订单号
    private fun copy(orderId: String) {
        // Puts the ID on the clipboard, then shows a short toast.
        Constants.putTextIntoClip(context, orderId)
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Handles a page of Order rows. On page 1, empty or not, it replaces list, sets refresh and
     * ends the pull-to-refresh. On a later page, empty data marks the footer as having no more
     * data, and otherwise the rows are appended.
     */
    override fun order(order: List<Order>) {


        // Position to scroll back to after the list is rebuilt with the next page
        val i = list.size - 2
        if (page == 1) {
            if (order.isEmpty()){
                refresh =false
                list.clear()
                initChargePalList()
            }else {
                refresh = true
                list.clear()
                list.addAll(order)
                initChargePalList()
            }
            refreshLayout.finishRefresh(true)
        } else {
            if (order.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                list.addAll(order)
                initChargePalList()
                // This is needed because initChargePalList has just replaced the adapter, which
                // would otherwise leave the view at the top.
                layoutManager.scrollToPositionWithOffset(i, 0)
                refreshLayout.finishLoadMore(true)
            }
        }
    }
    companion object {
        lateinit var observer: Observer<List<Order>>
        lateinit var observers: Observer<List<Orders>>
    }

    /**
     * Works like order, but for Orders rows, using lists, adapters and layoutManagers. A page-1
     * reply rebuilds this tab's adapter, and a later page is appended with the same scroll-back to
     * the second-to-last previous row.
     */
    override fun orders(order: List<Orders>) {
        val i = lists.size - 2
        if (page == 1) {
            if (order.isEmpty()){
                refresh =false
                lists.clear()
                initDominateScreenList()
            }else {
                refresh = true
                lists.clear()
                lists.addAll(order)
                initDominateScreenList()
            }
            refreshLayout.finishRefresh(true)
        } else {
            if (order.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                lists.addAll(order)
                initDominateScreenList()
                layoutManagers.scrollToPositionWithOffset(i, 0)
                refreshLayout.finishLoadMore(true)
            }
        }
    }

}
