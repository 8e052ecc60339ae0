/*
 * Shows a paged list of Potatoes items with pull-to-refresh and load-more. The filter spinners,
 * the search box and the refresh gestures all call presenter.list with setup1, setup2, page,
 * pageSize and searchText. The presenter answers through data(), which either replaces the shared
 * data list (page 1) or appends to it, then rebuilds the RecyclerView. The page and refresh fields
 * are shared by the listeners and data(), and every new query resets page to 1 before the request.
 * A floating button, mIvCart, can slide partly off-screen and back by moveDistance.
 */
package com.bradavo.agent.view.act

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.adapter.PotatoesAdapter
import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.contract.PotatoesContract
import com.bradavo.agent.presenter.PotatoesPresenter
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.functions.Consumer

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_potatoes.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

class PotatoesActivity : BaseMvpAppCompatActivity<PotatoesContract.IPresenter>(), PotatoesContract.IView {
    private lateinit var adapter: PotatoesAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set once after layout at 137. Example: screen width 1080, button right 1040, width 80 gives
     * 1080 - 1040 + 40 = 80, so sliding right by 80 moves the button's centre onto the right
     * screen edge.
     */
    var moveDistance = 0
    /**
     * Stays 0, because the nice_spinner1 listener always writes 0.
     */
    private var setup1 = 0
    /**
     * Position chosen in nice_spinner2, from 0 to 2.
     */
    private var setup2 = 0
    internal var setup4 = 0
    internal var upTime: Long = 0
    /**
     * Set to false when a page-1 result comes back empty; load-more then finishes at once without
     * a request. A non-empty page 1 sets it back to true.
     */
    internal var refresh = true
    /**
     * Page numbers start at 1; load-more increments it, and every other query resets it to 1.
     */
    private var page = 1
    internal var pageSize = 10
    /**
     * Kept in sync with mEtContent by the TextWatcher, but sent only when a search or refresh is
     * triggered.
     */
    private var searchText = ""

    override fun registerPresenter(): Class<PotatoesPresenter> {
        return PotatoesPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_potatoes
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        DialogView.init(this, this)
        presenter.Presenter()
    }

    override fun onRestart() {
        super.onRestart()
        // DialogView is initialised again whenever the activity comes back from being stopped, as
        // well as in init.
        DialogView.init(this, this)
    }

    override fun initView() {
        super.initView()
        top_title.text = "素材库"
        refreshLayout.autoRefresh()
        refreshLayout.setRefreshHeader(MaterialHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                presenter.list(setup1, setup2, page, pageSize, searchText)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Pages past the first are requested only while the last page-1 result had items.
                if (refresh) {
                    page++
                    presenter.list(setup1, setup2, page, pageSize, searchText)
                } else {
                    // Zero delay, marked successful, without switching the footer to its
                    // no-more-data state.
                    refreshLayout.finishLoadMore(0, true, false)
                }
            }
        })
        setupDefault1()
        setupDefault2()
        setupDefault4()
        // throttleFirst drops any repeat tap that comes within one second of the previous one; the
        // same holds for every click stream below.
        RxView.clicks(top_flot).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                finish()
            }
        })
        RxView.clicks(top_set).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                catalogue.visibility = View.VISIBLE
            }
        })
        RxView.clicks(cat_but).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
            }
        })
        RxView.clicks(cat_del).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                catalogue.visibility = View.GONE
            }
        })
        RxView.clicks(cat_mall).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                catalogue.visibility = View.GONE
            }
        })
        RxView.clicks(mIvCart).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                val intent = Intent(this@PotatoesActivity, UploadActivity::class.java)
                startActivity(intent)
            }
        })
        // Before layout, right and width are still 0, so the distance is computed on the first
        // layout pass and the listener then removes itself so it runs only once.
        mIvCart.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                moveDistance = screenWidth - mIvCart.right + mIvCart.width / 2
                mIvCart.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Clearing the search also reloads page 1 with empty text.
        RxView.clicks(main_search_del).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                searchText = ""
                mEtContent.setText(null)
                page = 1
                presenter.list(setup1, setup2, page, pageSize, searchText)
            }
        })
        // Runs the query with whatever searchText currently holds.
        RxView.clicks(textView).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                page = 1
                presenter.list(setup1, setup2, page, pageSize, searchText)
            }
        })
        mEtContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Typing only updates searchText and whether the clear button shows; it never
                // sends a query by itself.
                if (editable.toString() != "") {
                    main_search_del.visibility = View.VISIBLE
                    searchText = editable.toString()
                } else {
                    main_search_del.visibility = View.GONE
                    searchText = ""
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        mEtContent.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1
                    presenter.list(setup1, setup2, page, pageSize, searchText)
                    hideInput()
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search.
                return false
            }
        })
    }

    fun hideInput() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null if the window has no decor view yet; in that case there is
        // nothing to hide.
        val v = window.peekDecorView()
        if (null != v) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Read fresh from the display metrics on each access.
     */
    val screenWidth: Int
        get() {
            val metric = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metric)
            return metric.widthPixels
        }

    override fun initData() {
        super.initData()
        // The first request uses the defaults: 0, 0, page 1, size 10 and empty text.
        presenter.list(setup1, setup2, page, pageSize, searchText)
    }

    /**
     * A new layout manager and adapter are built on every result, which resets the scroll
     * position; that is why data() scrolls back after an append. Clearing the scroll listeners
     * first keeps repeated calls from stacking PotatoesScrollListener instances. The adapter wraps
     * the same data list that data() fills.
     */
    fun recyc_view() {
        layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyc_item.layoutManager = layoutManager
        adapter = PotatoesAdapter(R.layout.item_potatoes, data)
        recyc_item.adapter = adapter
        adapter.setOnItemChildClickListener(PotatoesChildClickListener(this))
        recyc_item.clearOnScrollListeners()
        recyc_item.addOnScrollListener(PotatoesScrollListener(this))
    }

    private fun setupDefault1() {
        // Both entries read the same, and any selection keeps setup1 at 0.
        val dataset: MutableList<String> = LinkedList(listOf("默认目录", "默认目录"))
        nice_spinner1.attachDataSource(dataset)
        nice_spinner1.onSpinnerItemSelectedListener = object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                setup1 = 0
            }
        }
    }

    private fun setupDefault2() {
        // Positions map to all (0), pictures (1) and videos (2); a change reloads page 1 with the
        // new type.
        val dataset: MutableList<String> = LinkedList(listOf("全部", "图片", "视频"))
        nice_spinner2.attachDataSource(dataset)
        nice_spinner2.onSpinnerItemSelectedListener = object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                setup2 = position
                page = 1
                presenter.list(setup1, setup2, page, pageSize, searchText)
            }
        }
    }

    private fun setupDefault4() {
        // Private (0) or public (1); a change is stored in setup4 and triggers no query.
        val dataset: MutableList<String> = LinkedList(listOf("私有", "公有"))
        nice_spinner4.attachDataSource(dataset)
        nice_spinner4.onSpinnerItemSelectedListener = object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                setup4 = position
            }
        }
    }

    /**
     * Slides mIvCart right by moveDistance while fading it to half opacity over 300 ms. fillAfter
     * keeps the final frame, because a view animation does not move the view itself. The flag
     * records that the button is now hidden.
     */
    fun hideFloatImage(moveDistance: Int) {
        isShowFloatImage = false
        //位移动画
        val translateAnim = TranslateAnimation(0f, moveDistance.toFloat(), 0f, 0f)
        translateAnim.duration = 300
        //透明动画
        val alphaAnim = AlphaAnimation(1f, 0.5f)
        alphaAnim.duration = 300
        //组合动画
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(translateAnim)
        animationSet.addAnimation(alphaAnim)
        mIvCart.startAnimation(animationSet)
    }

    /**
     * Reverse of hideFloatImage: starts at moveDistance and half opacity, and ends at the original
     * place, fully opaque.
     */
    fun showFloatImage(moveDistance: Int) {
        isShowFloatImage = true
        //位移动画
        val translateAnim = TranslateAnimation(moveDistance.toFloat(), 0f, 0f, 0f)
        translateAnim.duration = 300
        //透明动画
        val alphaAnim = AlphaAnimation(0.5f, 1f)
        alphaAnim.duration = 300
        //组合动画
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(translateAnim)
        animationSet.addAnimation(alphaAnim)
        mIvCart.startAnimation(animationSet)
    }

    /**
     * Tracks whether the float button is in its shown state, so callers can tell which animation
     * applies next.
     */
    internal var isShowFloatImage = true
    internal var data: MutableList<Potatoes> = ArrayList()

    override fun data(dot: List<Potatoes>) {
        // Taken before the list changes. Example: 10 items gives n = 8, so after 10 more arrive,
        // item 8 is scrolled to the top and the user stays near the old end of the list.
        val n = data.size - 2
        if (page == 1) {
            if (dot.isEmpty()) {
                refresh = false
                data.clear()
                recyc_view()
            } else {
                refresh = true
                data.clear()
                data.addAll(dot)
                recyc_view()
            }
            // Ends the refresh header for every page-1 result, including queries started from
            // spinners or search.
            refreshLayout.finishRefresh(true)
        } else {
            if (dot.isEmpty()) {
                // An empty later page switches the footer to its no-more-data state and leaves the
                // list unchanged.
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                data.addAll(dot)
                recyc_view()
                layoutManager.scrollToPositionWithOffset(n, 0)
                refreshLayout.finishLoadMore(true)
            }
        }
    }
}
