/*
 * Shows a paged list of nearby devices around the app's stored latitude and longitude, filtered by
 * the text in txt_invitation. Requests go to the presenter's list call from initData,
 * pull-to-refresh, load-more and the search button, and result lists arrive at the companion
 * observer's onNext. onResume replaces that observer with one bound to this instance, and its
 * onNext uses the shared page counter to either replace the list or append to it. It uses canLoad
 * to stop further paging. Tapping a row opens DotsActivity with that row's fields as extras.
 */
package com.bradavo.choco.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.choco.R
import com.bradavo.choco.adapters.DotAdapter
import com.bradavo.choco.bean.Dot
import com.bradavo.choco.ui.contract.DotContract
import com.bradavo.choco.ui.presenter.DotPresenter
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.bank_dot.*
import mvp.ljb.kt.act.BaseMvpActivity

class DotActivity : BaseMvpActivity<DotContract.IPresenter>(), DotContract.IView {
    override fun registerPresenter()=DotPresenter::class.java
    override fun getLayoutId()= R.layout.bank_dot
    private lateinit var context: Context
    private var page=1
    private  var pageSize=10
    private lateinit var adapter: DotAdapter
    private    var list=mutableListOf<Dot>()
    // Set to false once a further page has been delivered; reset by a new search
    private var canLoad=true
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context=this
        Constants.setStatusBarColorWhite(this,R.color.colorAccents)
    }

    override fun initData() {
        super.initData()
        // The first page is requested only when both coordinates are non-null. Otherwise the list
        // stays empty until a refresh or search.
        if(App.lat!=null&&App.lng!=null){
        presenter.list(context,App.getLat(), App.getLng(),txt_invitation.text.toString(),page,pageSize)
    }}

    override fun initView() {
        super.initView()
        top_title.text="附近设备"
        txt_invitation.setText("")
        refreshLayout.setRefreshHeader(MaterialHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page is reset before canLoad is checked, so the next reply replaces the list.
                // While canLoad is false, pulling only closes the header and requests nothing.
                page = 1
                if (canLoad) {
                    presenter.list(context, App.getLat(), App.getLng(), txt_invitation.text.toString(), 1, pageSize)
                }
                else{
                    refreshLayout.finishRefresh(true)
                }
            }


        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (canLoad) {
                    // Page is incremented before the request because onNext reads it when the
                    // reply arrives. For example, the first load-more sends page 2, and that reply
                    // is appended.
                    page += 1
                    presenter.list(context, App.getLat(), App.getLng(), txt_invitation.text.toString(), page, pageSize)
                }
                else{
                    refreshLayout.finishLoadMore(true)
                }

            }

        })
        // throttleFirst drops further taps within one second of the first, so a double tap cannot
        // call finish twice.
        RxView.clicks(top_flot).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {

                override fun accept(t: Any) {
                    finish()
                }

            })
        RxView.clicks(search).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {

                override fun accept(t: Any) {
                    // A new search re-enables paging and restarts at page 1, which undoes a
                    // canLoad set to false by an earlier empty page.
                    canLoad=true
                    page=1
                    presenter.list(context, App.getLat(), App.getLng(), txt_invitation.text.toString(), 1, pageSize)
                }

            })

    }
    companion object{
        /**
         * This is lateinit, so reading it before any onResume has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var observer: Observer<List<Dot>>
    }

    override fun onResume() {
        super.onResume()
        // It is reassigned on every resume, so the live observer always captures this instance's
        // views, page and list.
        observer=object :Observer<List<Dot>>{
            override fun onComplete() {

            }
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(data: List<Dot>) {
                // A page value of 1 marks a reply to initData, refresh or search, so the contents
                // are replaced rather than appended.
                if (page == 1) {
                    refreshLayout.finishRefresh(true)
                    if (data.isNotEmpty()) {
                        println("测试" + page)
                        list.clear()
                        list.addAll(data)
                        initDotList(list)
                    } else {
                        list.clear()
                        initDotList(list)
                        // An empty first page still rebuilds the adapter over the cleared list, so
                        // stale rows disappear, and any pending load-more is closed at once.
                        refreshLayout.finishLoadMore(0, true, false)
                    }
                } else {
                    refreshLayout.finishLoadMore(true)
                    if (data.isNotEmpty()) {
                        // The size is read once before the loop, so every dot of this page is
                        // added with the same position value, the count before the page.
                        val size = adapter.datas.size;
                        for (dot in data) {
                            adapter.add(dot, size);
                        }
                    }
                    // An empty later page turns paging off, and page keeps its incremented value.
                    // For example, an empty page 3 leaves page at 3 and canLoad false.
                    if (data.isEmpty()) canLoad = false
                }
            }
            override fun onError(e: Throwable) {

            }
        }
    }

    /**
     * A new layout manager, animator and adapter are created on each call, and it is only called
     * for first-page replies.
     */
    fun  initDotList(dot:MutableList<Dot>){
            recyc_item.layoutManager = LinearLayoutManager(context)
            recyc_item.itemAnimator = DefaultItemAnimator()
            adapter = DotAdapter(dot,context,recyc_item)
            recyc_item!!.adapter = adapter
        adapter.setOnItemClickListener(object : DotAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent()
                intent.setClass(context, DotsActivity::class.java)
                // Position indexes dot, the list that was passed to this adapter, so the extras
                // come from the row at that position.
                intent.putExtra("device_id", dot[position].deviceId)
                intent.putExtra("device_name", dot[position].name)
                intent.putExtra("borrow_num", dot[position].borrow_num)
                intent.putExtra("repay_num", dot[position].repay_num)
                intent.putExtra("lat", dot[position].lat)
                intent.putExtra("lng", dot[position].lng)
                intent.putExtra("distance", dot[position].distance)

                startActivity(intent)
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()

    }

}
