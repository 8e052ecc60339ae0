/*
 * Shows advertisements as a paged list of expandable groups, filtered by a tab strip and a search
 * box, with pull-to-refresh, load-more and a floating button that slides partly off screen. Each
 * user action (refresh, scroll to bottom, tab tap, search) sets the shared page, tab and txt
 * fields and calls presenter.list with them. The presenter answers through data(), which replaces
 * or extends the activity-owned list and rebuilds the RecyclerView adapter through recyc_view. The
 * refresh flag set in data() decides whether later load-more requests are sent at all.
 */
package com.bradavo.agent.view.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.adapter.ExpandableAdapter
import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.contract.AdvertisementContract
import com.bradavo.agent.presenter.AdvertisementPresenter
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Acts as the view side of AdvertisementContract; registerPresenter supplies the presenter class,
 * and results come back through view() and data().
 */
class AdvertisementActivity : BaseMvpAppCompatActivity<AdvertisementContract.IPresenter>(), AdvertisementContract.IView{
    override fun registerPresenter(): Class<AdvertisementPresenter> {
        return AdvertisementPresenter::class.java
    }

    override fun getLayoutId()=R.layout.activity_advertisement
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this, R.color.white)
        // DialogView is initialised with this activity here and again in onRestart, so it is bound
        // to this screen again whenever the screen returns to the foreground.
        DialogView.init(this,this)
        presenter.Presenter()
    }

    override fun onRestart() {
        super.onRestart()
        DialogView.init(this, this)
    }
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_titles).text="广告管理"

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        //设置 Header 为 Material风格
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(MaterialHeader(this))
        //设置 Footer 为 经典样式
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(ClassicsFooter(this))
        //刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Resetting page to 1 makes data() clear the list and replace it, rather than append.
            page=1
            presenter.list(tab,page,pageSize, txt)
        }

        //加载
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // refresh is false after the first page came back empty; finishLoadMore(0, true,
            // false) then ends the load-more at once, without sending a request and without
            // marking no more data.
            if (refresh) {
                page++
                presenter.list(tab,page,pageSize, txt)
            }  else findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0,true,false)
        }

        // throttleFirst drops any further taps within one second of the first, so a quick double
        // tap acts only once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }

        RxView.clicks(findViewById<ImageView>(R.id.mIvCart)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(this,ReleaseAdvActivity::class.java))
        }

        // The icon's position and width are only known after layout; the listener removes itself,
        // so moveDistance is computed once.
        findViewById<ImageView>(R.id.mIvCart).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Example: screen width 1080, icon right 1040, width 100 gives 1080 - 1040 + 50 =
                // 90 px, which pushes the right half of the icon past the screen edge.
                moveDistance = getScreenWidth() - findViewById<ImageView>(R.id.mIvCart).right +
                        findViewById<ImageView>(R.id.mIvCart).width / 2
                findViewById<ImageView>(R.id.mIvCart).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        RxView.clicks(findViewById<ImageView>(R.id.main_search_del)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            txt=""
            // Clearing the field also fires the TextWatcher below, which sets txt to empty and
            // hides this clear button.
            findViewById<EditText>(R.id.mEtContent).setText(null)
            page=1
            presenter.list(tab,page,pageSize, txt)
        }

        // Tapping this text reruns the current search from the first page.
        RxView.clicks(findViewById<TextView>(R.id.textView)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            page=1
            presenter.list(tab,page,pageSize, txt)
        }

        // Keeps txt in step with the field and shows the clear button only while there is text;
        // typing alone sends no request.
        findViewById<EditText>(R.id.mEtContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p: Editable) {
                if (p.toString() != "") {
                    txt= p.toString()
                    findViewById<ImageView>(R.id.main_search_del).visibility=View.VISIBLE
                }else{
                    txt=""
                    findViewById<ImageView>(R.id.main_search_del).visibility=View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {    }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {    }

        })

        // Only the IME search action starts a search; returning false leaves the event unconsumed
        // for the editor's default handling.
        findViewById<EditText>(R.id.mEtContent).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page=1
                presenter.list(tab,page,pageSize, txt)
                hideInput()
            }
            false
        }

    }

    fun hideInput(){
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard to hide.
        val view = window.peekDecorView()
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    override fun initData() {
        super.initData()
        magic()
    }





    /**
     * Gives the display width in pixels, the same unit as the icon's right and width used for
     * moveDistance.
     */
    fun getScreenWidth(): Int {
        val outMetrics = DisplayMetrics()
        val windowManager = windowManager
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }


    /**
     * Builds the tab strip from mTitleDataList; a title's index is the tab value sent to the
     * presenter.
     */
    fun magic(){
        findViewById<MagicIndicator>(R.id.magicIndicator)!!.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleDataList.size
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY)
                colorTransitionPagerTitleView.setSelectedColor(resources.getColor(R.color.colorAccent,null))
                colorTransitionPagerTitleView.text = mTitleDataList[index]
                colorTransitionPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Moves the indicator to the tapped title, then reloads the first page for
                        // that tab.
                        mFragmentContainerHelper.handlePageSelected(index)
                        tab=index
                        page=1
                        presenter.list(tab,page,pageSize, txt)
                    }
                })
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 6.0).toFloat())
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10.0).toFloat())
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3.0).toFloat())
                linePagerIndicator.setStartInterpolator(AccelerateInterpolator())
                linePagerIndicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 1.0).toFloat())
                linePagerIndicator.setColors(Color.parseColor("#bc2a2a"))
                // This later setColors call replaces the colour set on the line above, so the line
                // is drawn in colorAccent.
                linePagerIndicator.setColors(resources.getColor(R.color.colorAccent,null))
                return linePagerIndicator
            }
        }

        findViewById<MagicIndicator>(R.id.magicIndicator)!!.navigator = commonNavigator
        // The helper drives the indicator's selection, since no ViewPager is attached.
        mFragmentContainerHelper.attachMagicIndicator(findViewById<MagicIndicator>(R.id.magicIndicator))
        /*加载第一页*/
        mFragmentContainerHelper.handlePageSelected(tab, false)
    }

    /**
     * Whether load-more may request another page; data() sets it from whether the first page had
     * entries.
     */
    internal var refresh=true
    /*recyclerview*/
    private val data: MutableList<ExpandableGroupEntity> = ArrayList()
    /*recyclerview*/
    private lateinit var layoutManager:LinearLayoutManager
    internal lateinit var adapter: ExpandableAdapter
    /**
     * Creates a new layout manager and adapter on each call, replacing the previous ones; old
     * scroll listeners are cleared first so a ScrollListener is not added again on every rebuild.
     */
    fun recyc_view(){
        //管理RecyclerView的显示方式：垂直排列
        layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyc).layoutManager=layoutManager
        //设置适配器
        adapter=ExpandableAdapter(this, data)
        //点击表头
        adapter.setOnHeaderClickListener( object :GroupedRecyclerViewAdapter.OnHeaderClickListener{
            override fun onHeaderClick(
                gridGroupAdapter: GroupedRecyclerViewAdapter?,
                holder: BaseViewHolder?,
                groupPos: Int
            ) {
                // Tapping a group header toggles that group between expanded and collapsed.
                val expandableAdapter: ExpandableAdapter = gridGroupAdapter as ExpandableAdapter
                if (expandableAdapter.isExpand(groupPos)) expandableAdapter.collapseGroup(groupPos) else expandableAdapter.expandGroup(groupPos)
            }

        })

        adapter.setOnChildClickListener(ChildClickListener(this))

        findViewById<RecyclerView>(R.id.recyc).adapter=adapter
        /*增加滚动监听*/
        findViewById<RecyclerView>(R.id.recyc).clearOnScrollListeners()
        findViewById<RecyclerView>(R.id.recyc).addOnScrollListener(ScrollListener(this))
    }
    /**
     * Records which of the two animations below ran last.
     */
    internal var isShowFloatImage = true
    internal var moveDistance=0
    internal var upTime:Long=0
    //隐藏浮动图片
    fun hideFloatImage(distance: Int) {
        isShowFloatImage = false
        val translateAnimation = TranslateAnimation(0f, distance.toFloat(), 0f, 0f)
        translateAnimation.duration = 300
        val alphaAnimation = AlphaAnimation(1f, 0.5f)
        alphaAnimation.duration = 300
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true//动画执行完后是否停留在执行完的状态
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        findViewById<ImageView>(R.id.mIvCart).startAnimation(animationSet)
    }

    //显示浮动图片
    fun showFloatImage(distance: Int) {
        isShowFloatImage = true
        val translateAnimation = TranslateAnimation(distance.toFloat(), 0f, 0f, 0f)
        translateAnimation.duration = 300
        val alphaAnimation = AlphaAnimation(0.5f, 1f)
        alphaAnimation.duration = 300
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        findViewById<ImageView>(R.id.mIvCart).startAnimation(animationSet)
    }



    /**
     * The order of these titles fixes the tab index: 0 is all, then the four play states.
     */
    var mTitleDataList:List<String> = mutableListOf<String>("全部", "等待播放", "播放中", "播放暂停", "播放结束")
    internal val mFragmentContainerHelper = FragmentContainerHelper()

    /**
     * The result code is ignored here.
     */
    override fun view(result: Int) {

    }

    /**
     * Page 1 replaces the list, and an empty page 1 also turns off load-more; a later page is
     * appended, or ends load-more with no more data if it is empty.
     */
    override fun data(entities: List<ExpandableGroupEntity>) {
        // n counts groups before the append, so it marks where the new page starts.
        val n=data.size// 加载前的条数
        if (page==1){
            if (entities.isEmpty()) {
                refresh=false
                data.clear()
                recyc_view()
            }else{
                refresh=true
                data.clear()
                data.addAll(entities)
                recyc_view()
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        }else{
            if (entities.isEmpty()) findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            else{
                data.addAll(entities)
                recyc_view()
                // The adapter is rebuilt, which would show the list from the top, so the view
                // scrolls back near the old end. Example: 20 groups plus 10 new ones scrolls group
                // 12 to the top.
                layoutManager.scrollToPositionWithOffset(n-8,0)

                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)

            }
        }
    }

    /**
     * page is 1-based and grows by one per load-more; pageSize is the count requested per call;
     * txt is the search text; tab indexes mTitleDataList.
     */
    var page=1
    var pageSize=10
    var txt=""
    var tab=0
}
