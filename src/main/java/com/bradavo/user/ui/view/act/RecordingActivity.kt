/*
 * Shows a two-tab list of transaction records that refreshes on pull-down and pages on pull-up. A
 * tab click, a refresh or a load-more sets `tab` and `page` and asks the presenter for that page.
 * Results arrive through the static `observer`, which is replaced on every `onResume`. Its
 * `onNext` uses the current `page` to decide whether to rebuild the list or append to it, so
 * `page` must be set before each request.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.adapter.RechargeAdapter
import com.bradavo.user.bean.Recording
import com.bradavo.user.ui.contract.RecordingContract
import com.bradavo.user.ui.presenter.RecordingPresenter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_recording.*
import mvp.ljb.kt.act.BaseMvpActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class RecordingActivity : BaseMvpActivity<RecordingContract.IPresenter>(), RecordingContract.IView {

    /**
     * Backing list for the first page only; later pages are added to the adapter directly, not to
     * this list.
     */
    private val list = mutableListOf<Recording>()
    private lateinit var adapter: RechargeAdapter
    private lateinit var context: Context
    /**
     * One-based tab number sent to the presenter; tab index 0 gives 1 and index 1 gives 2.
     */
    var tab = 1
    var mTitleDataList: List<String> = mutableListOf("充值记录", "提现记录");
    val mFragmentContainerHelper = FragmentContainerHelper()
    /**
     * Page most recently requested; `onNext` compares it with 1 to choose between replacing and
     * appending.
     */
    var page = 1
    var pageSize = 10

    override fun registerPresenter(): Class<RecordingPresenter> = RecordingPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_recording

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
    }

    override fun initData() {
        super.initData()
        // Loads the first page of the default tab; results come back through `observer`.
        presenter.list(context, tab, 1, pageSize)

    }

    override fun initView() {
        super.initView()
        top_title.text = "交易记录"
        refreshLayout.setRefreshHeader(MaterialHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))

        // Pull-to-refresh resets paging so the next `onNext` rebuilds the list from scratch.
        refreshLayout.setOnRefreshListener {
            page = 1
            presenter.list(context, tab, 1, pageSize)
        }
        refreshLayout.setOnLoadMoreListener {
            // Advances before the request, so a first load-more asks for page 2.
            page++
            presenter.list(context, tab, page, pageSize)
        }
        // Marks the first title as selected, without animation, to match the initial `tab` of 1.
        mFragmentContainerHelper.handlePageSelected(0, false)

        magicIndicator.setBackgroundColor(Color.WHITE)
        val   mCommonNavigator = CommonNavigator(this)

        // Scroll pivot as a fraction of the navigator width.
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.setNormalColor(Color.GRAY)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.colorAccent, null)

                simplePagerTitleView.text = mTitleDataList[index]

                simplePagerTitleView.setOnClickListener {

                    // Moves the indicator to this title, then resets paging and reloads page 1 of
                    // the chosen tab.
                    mFragmentContainerHelper.handlePageSelected(index)
                    tab = index + 1
                    page = 1
                    presenter.list(context, tab, 1, pageSize)


                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Sizes are given in dp and converted to pixels; MODE_EXACTLY makes the line use
                // the fixed `lineWidth`.
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()

                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)

                indicator.yOffset = UIUtil.dip2px(context, 1.0).toFloat()

                indicator.setColors(Color.parseColor("#bc2a2a"))
                // This later call sets the colours again, so the accent colour replaces the hex
                // colour set just above.
                indicator.setColors(resources.getColor(R.color.colorAccent, null))
                return indicator
            }

        }

        magicIndicator.navigator = mCommonNavigator
        // Links the helper to the indicator so that `handlePageSelected` calls move the indicator.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator)

        // Ignores further clicks for one second after the first, so a double tap runs `finish`
        // once.
        RxView.clicks(top_flot).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }

    }




    /**
     * Builds a new layout manager and adapter on every call; the adapter gets a copy of `record`,
     * so later changes to `list` do not reach it.
     */
    fun initList(record: List<Recording>) {
        recyc_item.layoutManager = LinearLayoutManager(context);
        recyc_item.itemAnimator = DefaultItemAnimator()
        adapter = RechargeAdapter(record.toMutableList(), context, recyc_item)
        recyc_item.adapter = adapter
        adapter.setOnItemClickListener(object : RechargeAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {

            }
        })

    }

    companion object {
        /**
         * Static slot shared across instances; it is not set until the first `onResume`, so
         * reading it earlier throws.
         */
        lateinit var observer: Observer<List<Recording>>
    }

    override fun onResume() {
        super.onResume()
        observer = object : Observer<List<Recording>> {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: List<Recording>) {
                // Ends the refresh spinner for every result, whether or not it is empty.
                refreshLayout.finishRefresh(true)
                if (!data.isNullOrEmpty()) {
                    refreshLayout.finishLoadMore(true)
                    if (page == 1) {
                        list.clear()
                        list.addAll(data)
                        initList(list)
                    } else {
                        // Taken once before the loop, so every item is added at the same index.
                        val size: Int = adapter.datas.size
                        for (recording in data) {
                            adapter.add(recording, size)
                        }
                    }

                } else {
                    if (page != 1) {
                        // An empty later page ends the load-more animation at once, with success
                        // and without the no-more-data state.
                        refreshLayout.finishLoadMore(0, true, false)
                    } else {
                        list.clear()
                        // An empty first page shows an empty list instead of leaving the previous
                        // tab's rows.
                        initList(list)
                    }

                }

            }
        }
    }


}
