/*
 * Runs a screen where the user scans a device QR code, sees the scanned equipment number and
 * submits it with the scanned device ID through the presenter. It also shows a paged list of
 * entries: the presenter delivers each page to data(), which fills the shared list and rebuilds
 * the RecyclerView through recyc_view(). Scrolling to the end asks for the next page. Tapping an
 * item's upload view confirms, then deletes that entry on the server and removes it from the list.
 * Button taps toggle between the device panel and the submit button.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import cn.bertsir.zbar.Qr.ScanResult
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager

import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.setStatusBarColorWhite
import com.bradavo.user.R
import com.bradavo.user.adapter.DevicesAdapter
import com.bradavo.user.bean.Devices
import com.bradavo.user.ui.contract.FreeContract
import com.bradavo.user.ui.presenter.FreePresenter

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_free.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class FreeActivity : BaseMvpAppCompatActivity<FreeContract.IPresenter>(), FreeContract.IView {
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Stays null until a scan succeeds, then holds the scanned deviceId parameter, which is sent
     * with the code text to presenter.free.
     */
    private var deviceId:String? = null
    /**
     * The same list is passed to every adapter that recyc_view creates, so changes here and the
     * adapter's removals act on one list.
     */
    private val data = mutableListOf<Devices>()
    private var context: Context? = null
    // current page index
    var page: Int = 1
    // page size
    var pageSize: Int = 10
    private lateinit var adapter: DevicesAdapter
    override fun registerPresenter() = FreePresenter::class.java

    override fun getLayoutId(): Int {
        return R.layout.activity_free
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        setStatusBarColorWhite(R.color.colorAccents)
        // DialogView has to be set up here before recyc_view's confirm dialog can use it.
        DialogView.init(context, this)
        presenter.Presenter()
    }

    override fun initData() {
        super.initData()
        // Requests page 1, and the result comes back through data(), where page 1 replaces the
        // list.
        presenter.deviceData(page, pageSize)
    }

    override fun initView() {
        super.initView()
        top_title.text = "免费申请"
        RxView.clicks(top_flot).throttleFirst(1, TimeUnit.SECONDS).subscribe(){finish() }
        RxView.clicks(code).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            Toast.makeText(this, "请扫描设备二维码", Toast.LENGTH_SHORT).show()
            start()
        }
        RxView.clicks(but).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // An empty code text means no scan has filled it yet, so the screen opens the scanner
            // instead of submitting.
            if (code_txt.text.toString()!= ""){
                presenter.free(code_txt.text.toString(), deviceId)
            }else{
                Toast.makeText(this, "请扫描设备二维码", Toast.LENGTH_SHORT).show()
                start()
            }
        }

        RxView.clicks(layout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            device.visibility = View.VISIBLE
            but.visibility = View.GONE

        }

        RxView.clicks(devs_mall).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            device.visibility = View.GONE
            but.visibility = View.VISIBLE
        }

        RxView.clicks(devs_del).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            device.visibility = View.GONE
            but.visibility = View.VISIBLE
        }


    }

    private fun start() { //配置
        val config = QrConfig.Builder()
            .setShowDes(false)//是否展示二维码图片下方的描述文字
            .setShowLight(true)//是否展示闪光灯按钮
            .setShowTitle(true)//是否展示自适应标题高度
            .setTitleBackgroudColor(Color.parseColor("#00000000"))//自适应标题高度背景颜色
            .setShowAlbum(true)//是否展示相册按钮
            .setNeedCrop(false)//设置是否框内裁剪（默认否）
            .setCornerColor(Color.parseColor("#10787f"))//设置扫描框颜色
            .setLineColor(Color.parseColor("#10787f"))//设置扫描线颜色
            .setLineSpeed(2000)//设置扫描线速度
            .setScanType(1)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
            .setScanViewType(1)//扫码框的样式
            .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
            .setAutoZoom(false)//识别不出的时候自动调用小焦距（默认开启，不建议关闭）
            .setPlaySound(true)//识别成功是否有声音回馈(默认开启)
            .setFingerZoom(true)//双指缩放(默认开启)
            .setDoubleEngine(true)//是否开启双引擎识别(仅对识别二维码及条形码有效,可以提高识别率，但会导致初始化加载慢一点点，建议仅在识别率比较差的时候使用)
            .setScreenOrientation(3)//屏幕方向
            .setOpenAlbumText("选择要识别的图片")//打开相片的提示语句
            .setLooperScan(false)//是否连续扫码
            .setLooperWaitTime(3000)//连续扫描间隔时间（默认3000ms）
            .setScanLineStyle(3)//扫描线的样式
            .setAutoLight(true)//光线足够暗的时候自动开启闪关灯（默认开启，不建议关闭）
            .setShowVibrator(true) //识别成功是否震动
            .create()


        QrManager.getInstance().init(config).startScan(this, object : QrManager.OnScanResultCallback {
            override fun onScanSuccess(result: ScanResult?) {
                if (result != null) {
                    val uri = Uri.parse(result.content)

                    // 获取 URI 中的参数
                     val device = uri.getQueryParameter("equipmentNumber")
                    val id = uri.getQueryParameter("deviceId")

                    // 显示设备编号并记录设备 ID
                    code_txt.text = device
                    deviceId = id
                }

            }
        })//开启扫描
    }
    /**
     * Each call builds a new layout manager and adapter over data. Clearing the scroll listeners
     * first keeps repeated calls from stacking up page loads.
     */
    fun recyc_view() {
        layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = OrientationHelper.VERTICAL
        recyc_device.layoutManager = layoutManager
        adapter = DevicesAdapter(R.layout.item_devices, data)
        recyc_device.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.upload -> {
                    DialogView.btnSelectDialog("是否终止", OnDialogButtonClickListener { _, _ ->
                        presenter.del(adapter.data[position].freeAccountId)
                        adapter.removeAt(position)
                        // Rebinds the rows after the removed one, so the positions their click
                        // handlers receive match the shifted list.
                        adapter.notifyItemRangeChanged(position, adapter.data.size - position)
                        false
                        }, null, true
                    )
                }
            }
        }

        recyc_device.clearOnScrollListeners()
        recyc_device.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val adapter = recyclerView.adapter!!
                val itemCount = adapter.itemCount
                val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                val childCount = recyclerView.childCount
                // The next page loads only when scrolling stops with the last item visible. For
                // example, with 10 items and last visible index 9, page becomes 2. The page number
                // goes up before the request, so data() sees the new page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == itemCount - 1 && childCount > 0) {
                    page += 1
                    presenter.deviceData(page, pageSize)
                }
            }
        })

    }


    override fun data(list: List<Devices>) {
            // This is taken before new rows are appended. With 10 rows, current is 8, and after
            // page 2 arrives row 8 is scrolled to the top, which keeps the user near where they
            // were.
            val current = data.size - 2
           when (page){
               1->{
                   data.clear()
                   data.addAll(list)
                   recyc_view()
               }
               else->{
                   // An empty later page leaves the list as it is, but page stays incremented, so
                   // the next scroll asks for the page after it.
                   if (list.isNotEmpty()) {
                       data.addAll(list)
                       recyc_view()
                       layoutManager.scrollToPositionWithOffset(current, 0)
                }
               }
           }
    }
}
