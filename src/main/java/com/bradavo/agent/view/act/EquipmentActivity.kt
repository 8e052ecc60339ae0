/*
 * Shows a paged, searchable list of Device records in a two-column staggered grid, with the
 * category taken from the Int "type" extra of the launching intent. Pull-to-refresh, the search
 * button and the keyboard search action reset page to 1 and call presenter.list(tab, page,
 * pageSize, txt); load-more raises page first. Each response comes back through data(), which
 * rebuilds the grid on page 1 and appends on later pages. A QR scan through start(type) either
 * opens DeviceDetailsActivity or fills the add-device panel. datas must be created in initData
 * before data() or recyc() run.
 */
package com.bradavo.agent.view.act

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bertsir.zbar.Qr.ScanResult
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager
import com.bryant.selectorlibrary.DSelectorPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.adapter.EquipmentAdapter
import com.bradavo.agent.bean.Device
import com.bradavo.agent.contract.EquipmentContract
import com.bradavo.agent.presenter.EquipmentPresenter
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.mqtt.MqttSimple
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_equipment.*
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Suppresses lint warnings about the Disposables that the RxView subscribe calls in initView
 * return and never keep.
 */
@SuppressLint("CheckResult")
class EquipmentActivity : BaseMvpAppCompatActivity<EquipmentContract.IPresenter>(),
    EquipmentContract.IView {


    /**
     * Gives the MVP base activity EquipmentPresenter as the presenter class to use for this view.
     */
    override fun registerPresenter(): Class<EquipmentPresenter>? {
        return EquipmentPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_equipment

    }

    /**
     * Expects the launching intent to carry an Int extra named "type". Its value becomes tab,
     * which every presenter.list call and the indicator's first selection use.
     */
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarBlank(this)
        Constants.getStatusBarHeight(this, main_toolbar)
        presenter.Presenter()
        val intent = intent//获得当前Activity的intent
        val extras = intent.extras//获得bundle
        tab = extras?.get("type") as Int
        DialogView.init(this, this)
    }

    /**
     * layoutManager and adapter are assigned only in recyc(). adapter is therefore usable only
     * after the first page-1 response has arrived.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private lateinit var adapter: EquipmentAdapter
    /**
     * Category index sent as the first argument of presenter.list and used as the indicator page
     * selected at start.
     */
    var tab = 0
    /**
     * Backing list shared with the adapter. It is created in initData and filled or extended in
     * data().
     */
    private lateinit var datas: MutableList<Device>

    override fun initView() {
        super.initView()
        top_titles.text = "设备管理"
        initMagicIndicator()
        refreshLayout.autoRefresh()
        refreshLayout.setRefreshHeader(MaterialHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Resetting page to 1 is what makes data() clear datas and rebuild the grid instead of
        // appending.
        refreshLayout.setOnRefreshListener(OnRefreshListener { refreshlayout ->
            page = 1
            presenter.list(tab, page, pageSize, txt)
        })

        // The page number is raised before the request, so data() receives the next page. When
        // refresh is false, loading finishes at once and is marked as having no more data.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshlayout ->
            if (refresh) {
                page += 1
                presenter.list(tab, page, pageSize, txt)
            } else {
                refreshLayout.finishLoadMore(0, true, false)
            }
        })

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap runs the handler once. The same throttle is applied to each clickable view below.
        RxView.clicks(top_flots)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        // Scans in lookup mode (type 0), so a valid code opens the device details screen.
        RxView.clicks(main_search_del)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                start(0)
            }
        // mall, dev_del and but all hide the devices panel, which a scan in add mode shows.
        RxView.clicks(mall)
            .throttleFirst(1, TimeUnit.SECONDS)

            .subscribe {
                devices.visibility = View.GONE

            }
        RxView.clicks(dev_del)
            .throttleFirst(1, TimeUnit.SECONDS)

            .subscribe {
                devices.visibility = View.GONE

            }
        RxView.clicks(but)
            .throttleFirst(1, TimeUnit.SECONDS)

            .subscribe {
                devices.visibility = View.GONE

            }
        RxView.clicks(top_sets)
            .throttleFirst(1, TimeUnit.SECONDS)

            .subscribe(AddDeviceClickConsumer(this))
        // Runs the query again from the first page with whatever text is currently held in txt.
        RxView.clicks(textView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                page = 1
                presenter.list(tab, page, pageSize, txt)

            }

        // Only copies the edited text into txt. No request is sent here, so typing alone does not
        // change the list.
        mEtContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable) {
                txt = p0.toString()
            }

        })

        // Returning false leaves the event unconsumed, so the default handling for the action
        // still runs after the query and the keyboard dismissal.
        mEtContent.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1
                    presenter.list(tab, page, pageSize, txt)
                    hideInput()
                }
                return false
            }
        })
    }

    /**
     * peekDecorView returns null when the window has no decor view yet. In that case there is no
     * token to hide the keyboard from, and the call is skipped.
     */
    fun hideInput() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View? = window.peekDecorView()
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * @param type
     * 判断请求类型，0用来请求设备号， 1添加设备
     */

    internal fun start(type: Int) {
        // Scanner appearance and behaviour settings, built fresh on every call so each scan uses
        // this configuration.
        val qrConfig: QrConfig = QrConfig.Builder()
            .setShowDes(false)
            .setShowLight(true)
            .setShowTitle(true)
            .setTitleBackgroudColor(Color.parseColor("#00000000"))
            .setShowAlbum(true)
            .setNeedCrop(false)
            .setCornerColor(Color.parseColor("#10787f"))
            .setLineColor(Color.parseColor("#10787f"))
            .setLineSpeed(2000)
            .setScanType(1)
            .setScanViewType(1)
            .setIsOnlyCenter(true)
            .setAutoZoom(true)
            .setPlaySound(true)
            .setFingerZoom(true)
            .setDoubleEngine(true)
            .setScreenOrientation(3)
            .setOpenAlbumText("选择要识别的图片")
            .setLooperScan(false)
            .setLooperWaitTime(3000)
            .setScanLineStyle(3)
            .setAutoLight(true)
            .setShowVibrator(true)
            .create()

        // The scanned text is parsed as a URI, and its equipmentNumber and deviceId query
        // parameters are read. For example, content ending in ?deviceId=12&equipmentNumber=AB,
        // scanned with type 0, opens details with deviceId 12 and deviceNo "AB".
        QrManager.getInstance().init(qrConfig)
            .startScan(this, object : QrManager.OnScanResultCallback {
                override fun onScanSuccess(result: ScanResult?) {
                    result?.apply {
                        val uri = Uri.parse(getContent())
                        val deviceSn = uri.getQueryParameter("equipmentNumber")
                        val deviceId = uri.getQueryParameter("deviceId")
                        // A missing or non-numeric deviceId, such as "abc", gives null from
                        // toIntOrNull and shows the rescan toast. The next branch is therefore
                        // reached only with a parseable id, which is why the !! conversion below
                        // cannot fail.
                        if (type == 0 && deviceId?.toIntOrNull() == null) {
                            Toast.makeText(this@EquipmentActivity, "扫描失败，请重新扫码", Toast.LENGTH_SHORT).show()
                        } else if (type == 0) {
                            println("搜索设备号$deviceSn")
                            startActivity(Intent(
                                this@EquipmentActivity,
                                DeviceDetailsActivity::class.java
                            ).apply {
                                putExtra("deviceId", deviceId!!.toInt())
                                putExtra("deviceNo", deviceSn)
                            })
                        } else {
                            println("添加设备号$deviceSn")
                            devices.visibility = View.VISIBLE
                            device_sn.text=deviceSn
                        }
                    }
                }
            })
    }

    /**
     * The tab labels come from EquipmentTabAdapter. scrollPivotX 0.5 keeps the selected tab
     * centred while scrolling. handlePageSelected selects tab without a smooth scroll.
     */
    private fun initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.5f
        commonNavigator.adapter = EquipmentTabAdapter(this)
        magicIndicator.navigator = commonNavigator
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator)
        mFragmentContainerHelper.handlePageSelected(tab, false)
    }

    /**
     * Called by data() on every page-1 response. It replaces the layout manager and the adapter
     * each time, with two vertical columns, and the new adapter wraps datas.
     */
    fun recyc() {
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.orientation = StaggeredGridLayoutManager.VERTICAL
        recyc_item.layoutManager = layoutManager
        adapter = EquipmentAdapter(R.layout.item_equipment, datas)
        recyc_item.adapter = adapter
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Dispatches clicks on child views of a grid item by view id.
                when (view.id) {
                    // Both branches only show a toast. A user_type of "manager" gets the
                    // no-permission message, and everyone else gets the not-yet-available message.
                    R.id.activation -> {
                        println("更换")
                        if (App.kv.decodeString("user_type") == "manager") {
                            Toast.makeText(
                                this@EquipmentActivity,
                                "无操作权限",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@EquipmentActivity,
                                "此功能暂未开放",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    R.id.layout -> {
                        // Details open only for items whose manageFlag equals 1. All other items
                        // show the no-permission toast.
                        if (datas.get(position).manageFlag == 1) {
                            startActivity(
                                Intent(
                                    this@EquipmentActivity,
                                    DeviceDetailsActivity::class.java
                                ).apply {
                                    putExtra(
                                        "deviceNo", this@EquipmentActivity.adapter.data[position].deviceNo
                                    )
                                    putExtra(
                                        "deviceId", this@EquipmentActivity.adapter.data[position].deviceId
                                    )
                                }
                            )
                        } else {
                            Toast.makeText(
                                this@EquipmentActivity,
                                "无操作权限",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Puts the item's deviceNo on the clipboard and confirms with a toast.
                    R.id.copy -> {
                        Constants.putTextIntoClip(
                            this@EquipmentActivity,
                            datas.get(position).deviceNo

                        )
                        Toast.makeText(
                            this@EquipmentActivity,
                            "复制成功",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }
        })
    }

    /**
     * Gate for load-more. While it is true, each pull-up requests the next page.
     */
    var refresh = true
    /**
     * 1-based page number. The value 1 is what data() tests to tell a fresh load from an appended
     * page.
     */
    var page = 1
    var pageSize = 105
    /**
     * Search text sent with each request, kept current by the TextWatcher. It is empty by default.
     */
    var txt = ""

    /**
     * Three cases. Page 1 with 20 items clears datas, adds the 20 items and rebuilds the grid.
     * Page 2 with 0 items ends load-more with no more data. Page 2 with 15 items appends them,
     * giving 35, and refreshes the existing adapter.
     */
    override fun data(dot: List<Device>) {
        println("数量" + dot.size)
        if (page == 1) {
            datas.clear()
            datas.addAll(dot)
            recyc()
            refreshLayout.finishRefresh(true)
        } else if (dot.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            datas.addAll(dot)
            adapter.notifyDataSetChanged()
            refreshLayout.finishLoadMore(true)
        }
    }

    // 通过MQTT通知设备更新广告
    fun sendToDevice(device: String) {
        MqttSimple.publishMessagep2p(
            "{\"type\":\"updateAdvertising\"}",
            "GID-choco@@@" + device + "an"
        )
    }

    /**
     * Creates datas before any response can reach data(). It then fills list with six labels that
     * both popups share.
     */
    override fun initData() {
        super.initData()
        datas = arrayListOf()

        list.add("代理1")
        list.add("代理2")
        list.add("代理3")
        list.add("代理4")
        list.add("代理5")
        list.add("代理6")
        // Both popups are configured identically over the same list. Their listeners index list
        // with position - 1, so a click at position 1 prints list[0].
        dSelectorPopup = DSelectorPopup(this, list)
        dSelectorPopup.setTextcolor_selection(resources.getColor(R.color.colorAccent, null))
            .setTextcolor_unchecked(resources.getColor(R.color.gray, null))
            .setTitleText("请选择代理")
            .setButtonText("确认")
            .build()
        dSelectorPopup.setSelectorListener(object : DSelectorPopup.SelectorClickListener {
            override fun onSelectorClick(position: Int, text: String?) {
                println(list.get(position - 1))
                dSelectorPopup.dismissPopup()
            }
        })
        dSelectorPopups = DSelectorPopup(this, list)
        dSelectorPopups.setTextcolor_selection(resources.getColor(R.color.colorAccent, null))
            .setTextcolor_unchecked(resources.getColor(R.color.gray, null))
            .setTitleText("请选择代理")
            .setButtonText("确认")
            .build()
        dSelectorPopups.setSelectorListener(object : DSelectorPopup.SelectorClickListener {
            override fun onSelectorClick(position: Int, text: String?) {
                println(list.get(position - 1))
                dSelectorPopups.dismissPopup()
            }
        })
    }

    private lateinit var dSelectorPopup: DSelectorPopup
    private lateinit var dSelectorPopups: DSelectorPopup
    /**
     * Five tab labels. mDataList holds the same labels as a List.
     */
    private val CHANNELS =
        arrayOf("全部设备", "直营设备", "下级设备", "在线设备", "离线设备")

    var list = ArrayList<String>()
    internal val mDataList: List<String> = listOf(*CHANNELS)
    /**
     * Tracks the selected page for the indicator. It is attached and given its first selection in
     * initMagicIndicator.
     */
    internal val mFragmentContainerHelper = FragmentContainerHelper()


    /**
     * Repeats the DialogView.init call made in init each time the activity comes back from the
     * stopped state, for example after DeviceDetailsActivity closes.
     */
    override fun onRestart() {
        super.onRestart()
        DialogView.init(this, this)
    }


}
