/*
 * The home map screen. When location permission is granted, it reads the newest last-known
 * position, centres the map there and asks the presenter for nearby markers, which come back
 * through marker(). Each marker stores its deviceId, so tapping one requests that device, and
 * device() fills the info card. The scan button checks a device QR code and routes by type to
 * rental, mask purchase or an ARouter page. MapView lifecycle calls follow the fragment's own.
 */
package com.bradavo.choco.ui.view.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bradavo.choco.R
import com.bradavo.choco.bean.Markers
import com.bradavo.choco.ui.contract.ChocoIndexContract
import com.bradavo.choco.ui.presenter.ChocoIndexPresenter
import com.bradavo.choco.ui.view.act.BorrowActivity
import com.bradavo.choco.ui.view.act.DotActivity
import com.bradavo.choco.ui.view.act.MaskActivity
import com.bradavo.config.App
import com.jakewharton.rxbinding2.view.RxView
import mvp.ljb.kt.fragment.BaseMvpFragment
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 首页地图：附近设备的标记，点标记显示设备卡片；定位、扫码使用、附近网点
 */
class ChocoIndexFragment : BaseMvpFragment<ChocoIndexContract.IPresenter>(), ChocoIndexContract.IView {
    lateinit var aMap: AMap
    /**
     * Becomes true only after mapdata obtains a location.
     */
    var located = false//是否已定位
    var needPermissions = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    companion object {
        @JvmStatic
        fun newInstance() = ChocoIndexFragment().apply { arguments = Bundle() }
    }

    override fun registerPresenter(): Class<out ChocoIndexContract.IPresenter> = ChocoIndexPresenter::class.java

    override fun getLayoutId(): Int = R.layout.fragment_choco_index

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        getPresenter().Presenter()
        // MapView needs onCreate before its map is read. aMap is lateinit and first set here, so
        // using it before init throws.
        val map = requireView().findViewById<MapView>(R.id.map)
        map.onCreate(savedInstanceState)
        aMap = map.map
    }

    override fun initView() {
        super.initView()
        aMap.setOnMarkerClickListener { marker ->
            getPresenter().device(marker.getObject() as Long, App.getLat(), App.getLng())
            // Returning true marks the click as handled, so AMap skips its default marker
            // handling.
            true
        }
        RxView.clicks(requireView().findViewById(R.id.locate)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LocateClickConsumer(this))
        RxView.clicks(requireView().findViewById(R.id.scan)).throttleFirst(1, TimeUnit.SECONDS).subscribe { qrcode() }
        RxView.clicks(requireView().findViewById(R.id.nearby)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(context, DotActivity::class.java))
        }
    }

    override fun initData() {
        super.initData()
        // Either permission is enough. For example, coarse location alone still tries to load the
        // map.
        if (needPermissions.any { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            mapdata()
        }
    }

    /** 取得当前位置，地图移到此处并加载附近设备 */
    @SuppressLint("MissingPermission")
    fun mapdata() {
        val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Collects the cached fix from every enabled provider and keeps the most recent one by
        // time. No fresh fix is requested, so a phone with no cached fix shows the failure toast.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (location == null) {
            Toast.makeText(context, "定位失败，请打开定位后重试", Toast.LENGTH_SHORT).show()
            return
        }
        // The coordinates are stored in App, where marker taps read them later.
        App.lat = location.latitude
        App.lng = location.longitude
        located = true
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(App.getLat(), App.getLng()), 16f, 0f, 0f)))
        getPresenter().marker(App.getLat(), App.getLng())
    }

    override fun marker(data: List<Markers>, sequence: Int) {
        // Clearing first makes each response replace the whole marker set instead of adding to it.
        aMap.clear()
        for (item in data) {
            aMap.addMarker(MarkerOptions().position(LatLng(item.lat, item.lng)).title(item.name)).setObject(item.deviceId)
        }
    }

    override fun device(data: Map<String, Any>, sequence: Int) {
        val view = requireView()
        view.findViewById<View>(R.id.card).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.card_name).text = data["name"].toString()
        view.findViewById<TextView>(R.id.card_address).text = data["address"].toString()
        view.findViewById<TextView>(R.id.card_info).text =
            "距您${data["distance"]} · 可借${data["borrow_num"].toString().toDouble().toInt()} · 可还${data["repay_num"].toString().toDouble().toInt()}"
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroyView() {
        // The MapView is destroyed before super.onDestroyView, while requireView can still return
        // the view.
        requireView().findViewById<MapView>(R.id.map).onDestroy()
        super.onDestroyView()
    }

    /** 扫设备二维码：充电宝(1)租借，口罩机(2)购买，霸屏(3、4)投放；二维码生成后 70 秒内有效 */
    private fun qrcode() {
        QrManager.getInstance().init(QrConfig.Builder().setScanType(1).create()).startScan(activity) { result ->
            val uri = Uri.parse(result?.content ?: return@startScan)
            val type = uri.getQueryParameter("type")
            val deviceNo = uri.getQueryParameter("equipmentNumber")
            val deviceId = uri.getQueryParameter("deviceId")
            val time = uri.getQueryParameter("time")
            // Checks run in order: supported type, then host and time present, then a deviceId
            // that is not "0", then age. The first check that fails shows its toast.
            when {
                type != "1" && type != "2" && type != "3" && type != "4" ->
                    Toast.makeText(context, "此设备不支持此服务", Toast.LENGTH_SHORT).show()
                "c.sharehub.example" != uri.host || time == null ->
                    Toast.makeText(context, "扫描失败，请重新扫码", Toast.LENGTH_SHORT).show()
                deviceId == "0" -> Toast.makeText(context, "设备初始化中，请稍后再试", Toast.LENGTH_SHORT).show()
                // The code is valid for 70000 ms (70 s) after its creation time. For example, a
                // code made at T is rejected when scanned after T + 70000. A non-numeric time
                // throws NumberFormatException.
                time.toLong() + 70000 < Date().time -> Toast.makeText(context, "二维码已过期，请重新扫码", Toast.LENGTH_SHORT).show()
                type == "1" -> startActivity(Intent(context, BorrowActivity::class.java).putExtra("deviceNo", deviceNo))
                type == "2" -> startActivity(Intent(context, MaskActivity::class.java).putExtra("device_id", deviceId))
                else -> ARouter.getInstance().build("/choco/domina").withString("deviceNo", deviceNo).withString("deviceId", deviceId).navigation()
            }
        }
    }
}
