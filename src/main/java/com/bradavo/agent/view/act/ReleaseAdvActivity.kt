/*
 * Runs the screen for publishing ads to devices. The user picks devices from one paged list and
 * materials from another paged, filterable list, then chooses a time window and a play length, and
 * submits. initData asks the presenter for the first page of each list. The presenter answers
 * through data1 and data2, which refill data1 or data2 and rebuild that list's adapter. Taps flip
 * a per-row flag, the panel's confirm button copies flagged rows into data1s or data2s, and the
 * publish button sends their ids with setups, start and end; view() then notifies each device over
 * MQTT.
 */
package com.bradavo.agent.view.act

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.util.BaseDialog
import com.bradavo.agent.R
import com.bradavo.agent.adapter.DevicesAdapter
import com.bradavo.agent.adapter.ReleasAdapter
import com.bradavo.agent.adapter.ReleassAdapter
import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.agent.bean.Potatoes
import com.bradavo.agent.contract.ReleaseAdvContract
import com.bradavo.agent.presenter.ReleaseAdvPresenter
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.mqtt.MqttSimple
import com.scwang.smart.refresh.footer.ClassicsFooter

import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_releaseadv.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

/**
 * Shared state is split between the device list (data1, devicePage, txt, refresh1, recyc_dev1) and
 * the material list (data2, materialPage, txts, setup1/setup2, refresh2, recyc_dev2). start and
 * end are epoch seconds, and setups is a play length in seconds.
 */
class ReleaseAdvActivity : BaseMvpAppCompatActivity<ReleaseAdvContract.IPresenter>(), ReleaseAdvContract.IView {
//    初始开始时间
    var start = 0L
    var defaultDate:Long = 0L
    //            结束时间
    var end = 0L
//    广告播放时间
    private var setups = 0
    internal var mals = true
//    页码设备1
    var devicePage = 1
//    起始尺寸设备1
    var devicePageSize = 10
//    起始页码素材2
    var materialPage = 1
//    起始尺寸素材2
    var materialPageSize = 10
//    开始搜索文字
    var txt = ""
//    开始搜索文字
    var txts = ""
//    下拽刷新停止否1
    var refresh1 = true
//    下拽刷新停止否2
    var refresh2 = true
//    适配器
    internal lateinit var adapter :ReleasAdapter
//    适配器1
    internal lateinit var adapter1 :DevicesAdapter
//    适配器2
    internal lateinit var adapter2 :ReleassAdapter
//    待发布素材
    internal var data : MutableList<Potatoes> = arrayListOf()
//    设备1
    internal var data1 : MutableList<ExpandableGroupEntity> = arrayListOf()
    //    已选中的设备
    internal var data1s : MutableList<ExpandableGroupEntity> = arrayListOf()
//    素材2
    internal var data2 : MutableList<Potatoes> = arrayListOf()
//    已选中的素材
    internal var data2s : MutableList<Potatoes> = arrayListOf()
//    素材目录
    private var setup1 = 0
//    素材类型
    private var setup2 = 0
//    设备修改
    private var recyc_dev1 = false
    //    素材修改
    private var recyc_dev2 = false
//    设置条目
    private lateinit var layoutManager1: LinearLayoutManager
//    设置条目
    private lateinit var layoutManager2: LinearLayoutManager
    /**
     * Gives the MVP base class the presenter type to create, which makes `presenter` usable in
     * init and later.
     */
    override fun registerPresenter(): Class<ReleaseAdvPresenter> {
        return ReleaseAdvPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_releaseadv
    }
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        //状态栏颜色
        Constants.setStatusBarColorBlank(this, R.color.white)
        presenter.Presenter()
        displayList?.add(0)
        displayList?.add(1)
        displayList?.add(2)
        displayList?.add(3)
        displayList?.add(4)
        DialogView.init(this,this)
    }

    /**
     * Requests page 1 of devices and of materials, and sets the default window to seven days from
     * now (604800 = 7 × 86400 seconds). setups = 10 matches the first play-length entry, "10秒".
     * recyc_view1 binds adapter1 and layoutManager1 before any data arrives, so the lateinit
     * fields exist when data1 runs.
     */
    override fun initData() {
        super.initData()
        top_titles.text = "发布广告"
        presenter.list(devicePage,devicePageSize,txt)
        presenter.lists(setup1,setup2,materialPage,materialPageSize,txts)
        // Milliseconds to seconds, for example 1700000000123 ms becomes 1700000000.
        start = Date().time/1000
        end = start+604800
        setups = 10
        recyc_view1()
    }
    /**
     * Binds the list of materials waiting to be published (rv_image over `data`). Deleting a row
     * also clears the matching material's selected flag in the picker list and drops it from
     * data2s, so picker and pending list stay in agreement.
     */
    fun recyc_view(){
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_image.layoutManager = layoutManager
        adapter = ReleasAdapter(R.layout.item_releas,data)
        rv_image.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.releas_del -> {
                   // A copy of the tapped row with the last argument false. recyc_view2 shows that
                   // this argument is the isExpand flag, so the copy is the unselected form of the
                   // same material.
                   val potatoes = Potatoes(
                       adapter.data[i].url,
                       adapter.data[i].name,
                       adapter.data[i].size,
                       adapter.data[i].upTime,
                       adapter.data[i].uname,
                       adapter.data[i].aid,
                       adapter.data[i].type,
                       false,)
                    // Each data2 entry with the same aid is replaced through adapter2, so the
                    // material shows as unselected when the picker is opened again.
                    for (j in 0 until data2.size) {
                        if (adapter.data[i].aid == data2[j].aid) {
                            adapter2.setData(j,potatoes)
                        }
                    }
                    // Removes by aid rather than by index, so duplicate entries for the same
                    // material all go.
                    data2s.removeAll { it.aid == potatoes.aid }
                    adapter.removeAt(i)
                    // Rebinds the rows that moved up so their child-click positions match the list
                    // again. For example, with 5 rows and i = 1, 4 rows remain and positions 1 to
                    // 3 are refreshed.
                    adapter.notifyItemRangeChanged(i,adapter.data.size-i)

                }
            }
        }
    }
    /**
     * Rebuilds the device list from data1 on every call, which happens after each page arrives. A
     * tap on a row child flips that device's expand flag by swapping in a copy.
     */
    fun recyc_view1(){
        layoutManager1 = LinearLayoutManager(this)
        layoutManager1.orientation = LinearLayoutManager.VERTICAL
        recyc_device.layoutManager = layoutManager1
        adapter1 = DevicesAdapter(R.layout.item_device,data1)
        recyc_device.adapter = adapter1
        adapter1.setOnItemChildClickListener { _, view, i ->
            recyc_dev1 = true
            // Devices already holding 30 or more ads cannot be toggled. adNum 29 toggles normally,
            // while 30 only shows the toast.
            if (data1[i].adNum < 30) {
                if (data1[i].expand) {
                adapter1.setData(i,ExpandableGroupEntity(data1[i].deviceId,data1[i].deviceNo,data1[i].deviceName,data1[i].adNum,data1[i].advertisingList,false))
                adapter1.notifyItemChanged(i)
            }else{
                adapter1.setData(i,ExpandableGroupEntity(data1[i].deviceId,data1[i].deviceNo,data1[i].deviceName,data1[i].adNum,data1[i].advertisingList,true))
                adapter1.notifyItemChanged(i)
            }
            } else {
                Toast.makeText(this,"此设备广告数量已达到上限，请直接替换广告或删除",Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Rebuilds the material picker from data2. Each child tap flips isExpand with no limit and
     * marks the panel as changed.
     */
    fun recyc_view2(){
        layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = LinearLayoutManager.VERTICAL
        recyc_release.layoutManager = layoutManager2
        adapter2 = ReleassAdapter(R.layout.item_release,data2)
        recyc_release.adapter = adapter2
        adapter2.setOnItemChildClickListener { _, view, i ->
            recyc_dev2 = true
           if (data2[i].isExpand) {
                adapter2.setData(i,Potatoes(data2[i].url,data2[i].name,data2[i].size,data2[i].upTime,data2[i].uname,data2[i].aid,data2[i].type,false))
                adapter2.notifyItemChanged(i)
            }else{
               adapter2.setData(i,Potatoes(data2[i].url,data2[i].name,data2[i].size,data2[i].upTime,data2[i].uname,data2[i].aid,data2[i].type,true))
               adapter2.notifyItemChanged(i)
            }
        }
    }
    /**
     * Duration spinner. Positions 0 to 3 reset start to now and set end to start plus 7, 30, 90 or
     * 180 days in seconds (604800, 2592000, 7776000, 15552000). Position 4 only shows choice_time
     * and leaves start and end unchanged here.
     */
    private fun setupDefault() {
        val dataset = LinkedList(listOf("七天", "一个月", "三个月", "六个月", "自定义"))
        nice_spinner.attachDataSource(dataset)
        nice_spinner.setOnSpinnerItemSelectedListener(object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner, view: View?, position: Int, id: Long) {
                if (position == 4) {
                    choice_time.visibility = View.VISIBLE

                } else {
                    // The window counts from the moment of selection, not from when the screen
                    // opened.
                    start = Date().time/1000
                    when(position){
                        0->{
//                            七天
                            end =start+ 604800
                        }
                        1->{
//                            一个月
                            end =start+ 2592000
                        }
                        2->{
//                            三个月
                            end =start+ 7776000
                        }
                        3->{
//                            六个月
                            end =start+ 15552000
                        }
                    }
                    choice_time.visibility = View.GONE

                }
            }
        })
    }
    /**
     * Maps the play-length spinner position to seconds in setups, for example position 2 gives 20.
     * That value is later passed to presenter.release.
     */
    private fun setupDefaults() {
        val dataset = LinkedList(listOf("10秒", "15秒", "20秒", "30秒"))
        nice_picture.attachDataSource(dataset)
        nice_picture.setOnSpinnerItemSelectedListener(object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner, view: View, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        setups = 10
                    }
                    1 -> {
                        setups = 15
                    }
                    2 -> {
                        setups = 20
                    }
                    3 -> {
                        setups = 30
                    }
                }
            }
        })
    }
    /**
     * Both entries carry the same label, and any selection keeps setup1 at 0 without refetching,
     * so the directory argument sent to presenter.lists stays 0.
     */
    private fun setupDefault1() {
        val dataset = LinkedList(listOf("默认目录", "默认目录"))
        nice_spinner1.attachDataSource(dataset)
        nice_spinner1.setOnSpinnerItemSelectedListener(object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner, view: View, position: Int, id: Long) {
                setup1 = 0
            }
        })
    }
    //    选择素材
    private fun setupDefault2() {
        val dataset = LinkedList(listOf("全部", "图片", "视频"))
        nice_spinner2.attachDataSource(dataset)
        nice_spinner2.setOnSpinnerItemSelectedListener(object : OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner, view: View, position: Int, id: Long) {
                setup2 = position
                materialPage = 1
                presenter.lists(setup1,setup2,materialPage,materialPageSize,txts)
            }
        })
    }

    /**
     * Both lists disable pull-to-refresh and only page forward. A load-more advances the page and
     * fetches while the refresh flag is true. The flag goes false when a page-1 request returns
     * nothing, and after that load-more ends at once.
     */
    override fun initView() {
        super.initView()
        top_titles.text = "发布广告"
        refreshLayout1.setEnableRefresh(false)
        refreshLayout1.setEnableLoadMore(true)
        refreshLayout1.setRefreshFooter(ClassicsFooter(this))
        refreshLayout1.setOnLoadMoreListener {
            if (refresh1){
                devicePage++
                presenter.list(devicePage,devicePageSize,txt)
                mals = false
            }else{
                // SmartRefreshLayout's finishLoadMore(delay, success, noMoreData): it stops the
                // footer immediately, reports success and does not mark the list as exhausted.
                it.finishLoadMore(0,true,false)
            }
        }
        refreshLayout2.setEnableRefresh(false)
        refreshLayout2.setEnableLoadMore(true)
        refreshLayout2.setRefreshFooter(ClassicsFooter(this))
        refreshLayout2.setOnLoadMoreListener {
            if (refresh2){
                materialPage++
                presenter.lists(setup1,setup2,materialPage,materialPageSize,txts)
                mals = false
            }else{
                it.finishLoadMore(0,true,false)
            }
        }
        setupDefault()
        setupDefaults()
        setupDefault1()
        setupDefault2()
        // throttleFirst drops extra taps within one second, so repeated taps cannot fire the same
        // action twice, including a second release request.
        RxView.clicks(top_flots).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
//        添加设备
        RxView.clicks(line).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            device.visibility = View.VISIBLE
            releas.visibility = View.GONE
        }
//        完成
        RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (data1s.size == 0||data2s.size == 0){
                Toast.makeText(this,"设备或素材为空",Toast.LENGTH_SHORT).show()
            }else{
                DialogView.btnWaitDialog("发布中，请稍后")
                var str = ""
                for (i in 0 until data1s.size){
                    // An empty accumulator marks the first id, so no leading comma is written.
                    str = if (str == ""){
                        data1s[i].deviceId.toString()
                    }else{
                        str+","+data1s[i].deviceId
                    }
                }
                var strs = ""
                for (j in 0 until data2s.size){
                    strs = if (strs == ""){
                        data2s[j].aid.toString()
                    }else{
                        strs+","+data2s[j].aid
                    }
                }
                presenter.release(str,strs,setups,start,end)
            }
        }
//        添加视频
        RxView.clicks(add).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (data1s.size>0){
                device.visibility = View.GONE
                releas.visibility = View.VISIBLE
            }else{
                Toast.makeText(this,"请至少选择一台设备",Toast.LENGTH_SHORT).show()
            }
        }
//        完成
        RxView.clicks(rel_but).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            data2s.clear()
            data.clear()
            for (i in 0 until data2.size){
                if (data2[i].isExpand) {
                    data2s.add(data2[i])
                    data.add(data2[i])
                }
            }
            releas.visibility = View.GONE
            recyc_view()
            recyc_dev2 = false
        }
//        设备完成
        RxView.clicks(dev_but).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            data1s.clear()
            for (i in 0 until data1.size){
                if (data1[i].expand) {
                    data1s.add(data1[i])
                }
            }
            dev_txt.text = "已选择${data1s.size}台设备"
            device.visibility = View.GONE
            recyc_dev1 = false
        }
        // Closing the device panel is refused while it has unsaved taps. After dev_but clears
        // recyc_dev1, it closes.
        RxView.clicks(dev_del).throttleFirst(1, TimeUnit.SECONDS).subscribe {
//#           状态修改后的返回
            if (recyc_dev1){
                Toast.makeText(this,"状态有修改痕迹，请先点击保存",Toast.LENGTH_SHORT).show()
            }else{
                device.visibility = View.GONE
            }
        }
        // Same guard for the material panel, using recyc_dev2, which rel_but clears.
        RxView.clicks(rel_del).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (recyc_dev2){
                Toast.makeText(this,"数据有修改迹象，请先点击保存",Toast.LENGTH_SHORT).show()
            }else{
                releas.visibility = View.GONE
            }
        }
        // Search restarts the device list at page 1 with the current txt, so data1 replaces the
        // list.
        RxView.clicks(textViews).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            devicePage = 1
            presenter.list(devicePage,devicePageSize,txt)
        }
        RxView.clicks(main_search_dels).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            txt = ""
            // Clearing the field also fires afterTextChanged, which hides the clear button and
            // empties txt again.
            mEtContents.setText(null)
            devicePage = 1
            presenter.list(devicePage,devicePageSize,txt)
        }
        // Keeps txt in step with the field. Typing alone never fetches, and a search only runs
        // from the button or the keyboard search action.
        mEtContents.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()){
                    main_search_dels.visibility = View.VISIBLE
                    txt = s.toString()
                }else{
                    main_search_dels.visibility = View.GONE
                    txt = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        mEtContents.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search.
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    devicePage = 1
                    presenter.list(devicePage,devicePageSize,txt)
                    hideInput()
                }
            return false
            }

            })

        // Material search, mirroring the device search but using txts and the current
        // setup1/setup2 filters.
        RxView.clicks(textViewt).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            materialPage = 1
            presenter.lists(setup1,setup2,materialPage,materialPageSize,txts)
        }
        RxView.clicks(main_search_delt).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            txts = ""
            mEtContentt.setText(null)
            materialPage = 1
            presenter.lists(setup1,setup2,materialPage,materialPageSize,txts)
        }
        // Keeps txts in step with the material search field and toggles its clear button.
        mEtContentt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()){
                    main_search_delt.visibility = View.VISIBLE
                    txts = s.toString()
                }else{
                    main_search_delt.visibility = View.GONE
                    txts = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mEtContentt.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // The keyboard search action restarts the material list at page 1 and hides the
            // keyboard.
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    materialPage = 1
                    presenter.lists(setup1,setup2,materialPage,materialPageSize,txts)
                    hideInput()
                }
                return false
            }

        })
        RxView.clicks(start_time).throttleFirst(1, TimeUnit.SECONDS).subscribe(ReleaseStartTimeClickConsumer(this))
        RxView.clicks(end_time).throttleFirst(1, TimeUnit.SECONDS).subscribe(ReleaseEndTimeClickConsumer(this))
    }
    /**
     * peekDecorView returns null before the window has a decor view, so the keyboard is hidden
     * only when a window token exists.
     */
    fun hideInput() {
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = window.peekDecorView()
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Success callback for the release. One update message is sent per saved device with its
     * expand flag set. When that count equals data1s.size, the success notice is shown, the wait
     * dialog is closed and the pending list is emptied and rebound.
     */
    override fun view() {
        DialogView.btnWaitDialog("推送至设备，请稍后")
        var i = 0
        for (j in 0 until data1s.size){
            if (data1s[j].expand) {
                sendToDevice(data1s[j].deviceNo)
                // The count rises whether or not sendToDevice actually published, because
                // sendToDevice skips silently when offline.
                i++
            }
        }
        if (i == data1s.size){
            DialogView.btnCustomNotification("系统通知", "广告发布成功，已推送至设备", false, null)
            DialogView.btnWaitDialogDiss()
            data.clear()
            recyc_view()
        }
    }

    /**
     * Publishes a fixed updateAdvertising JSON to a topic built from the device number. Nothing is
     * sent when App.getNetwork() is false.
     */
    fun sendToDevice(deviceNo:String){
        if (App.getNetwork()) {
            MqttSimple.publishMessagep2p("{\"type\":\"updateAdvertising\"}", "GID-choco@@@${deviceNo}an")
        }
    }

    /**
     * Presenter callback for a device page. On page 1 it replaces data1, and refresh1 records
     * whether anything came back. On later pages an empty result marks the footer as having no
     * more data, while a non-empty result is appended. devicePage is not rolled back after an
     * empty page.
     */
    override fun data1(dot: List<ExpandableGroupEntity>) {
        println("测试${dot.size}/$devicePage")
        // The old size minus 3, taken before appending, so that after the adapter is rebuilt the
        // view lands three rows above the new rows. For example, 10 loaded plus 10 more scrolls to
        // index 7.
        val s = data1.size-3
        mals = true
        if (devicePage == 1){
            if (dot.isEmpty()){
                refresh1 = false
                data1.clear()
                recyc_view1()
            }else{
                refresh1 = true
                data1.clear()
                data1.addAll(dot)
                recyc_view1()
            }
            refreshLayout1.finishRefresh(true)
        } else {
            if (dot.isEmpty()) {
                refreshLayout1.finishLoadMoreWithNoMoreData()
            } else {
                data1.addAll(dot)
                recyc_view1()
                layoutManager1.scrollToPositionWithOffset(s,0)
                refreshLayout1.finishLoadMore(true)
            }
        }
    }

    /**
     * Same paging rules as data1, applied to materials with materialPage, refresh2 and
     * layoutManager2.
     */
    override fun data2(dots: List<Potatoes>) {
        val s = data2.size-3
        mals = true
        if (materialPage == 1){
            if (dots.isEmpty()){
                refresh2 = false
                data2.clear()
                recyc_view2()
            }else{
                refresh2 = true
                data2.clear()
                data2.addAll(dots)
                recyc_view2()
            }
            refreshLayout2.finishRefresh(true)
        } else {
            if (dots.isEmpty()) {
                refreshLayout2.finishLoadMoreWithNoMoreData()
            } else {
                data2.addAll(dots)
                recyc_view2()
                layoutManager2.scrollToPositionWithOffset(s,0)
                refreshLayout2.finishLoadMore(true)
            }
        }
    }
    /**
     * Hides whichever panel is open without checking recyc_dev1 or recyc_dev2. Unsaved taps stay
     * in data1 or data2 but are not copied into data1s or data2s. With no panel open, the screen
     * closes.
     */
    override fun onBackPressed() {
        if (device.visibility==View.VISIBLE||releas.visibility==View.VISIBLE){
            device.visibility=View.GONE
            releas.visibility=View.GONE
        }else{
            finish()
        }
    }
    /**
     * Calls the dialog library's unload after the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        BaseDialog.unload()
    }
    var displayList:MutableList<Int>? = arrayListOf()
}
