/*
 * Builds the agent home screen: an auto-playing image banner, a grid of tiles that open other
 * activities, device counters, and a QR scan that leads to device control. In initView every
 * tile's clicks go through RxView with a one-second throttleFirst. initData shows counts cached in
 * App.kv at once and asks the presenter for fresh ones, which come back through data() and are
 * cached again. A scan tile sets `type`, and start() parses `mac` and `deviceId` from the scanned
 * code. It then passes `deviceId` to the presenter, whose answer arrives in views(), which reads
 * `type` and `mac` to choose the next activity.
 */
package com.bradavo.agent.view.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast

import cn.bertsir.zbar.Qr.ScanResult
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.contract.AgentIndexContract
import com.bradavo.agent.presenter.AgentIndexPresenter
import com.bradavo.agent.view.act.AdministrationActivity
import com.bradavo.agent.view.act.AdvertisementActivity
import com.bradavo.agent.view.act.AgentActivity
import com.bradavo.agent.view.act.BluetoothActivity
import com.bradavo.agent.view.act.DataActivity
import com.bradavo.agent.view.act.EquipmentActivity
import com.bradavo.agent.view.act.FinanceActivity
import com.bradavo.agent.view.act.OrderActivity
import com.bradavo.agent.view.act.PotatoesActivity
import com.bradavo.agent.view.act.RecordApplicationActivity
import com.bradavo.agent.view.act.RecordWithdrawalActivity
import com.bradavo.agent.view.act.RemoteActivity
import com.bradavo.agent.weight.CountNumberView
import com.bradavo.config.App
import com.bradavo.config.config.GlideImageLoader
import com.bradavo.config.config.IjkVideoLoader
import com.zk.banner.Banner
import com.zk.banner.Transformer

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.fragment.BaseMvpFragment

/**
 * Home-screen view for the AgentIndexContract MVP pair; the presenter calls back into it through
 * data() and views().
 */
class AgentIndexFragment : BaseMvpFragment<AgentIndexContract.IPresenter>(),
    AgentIndexContract.IView {

    companion object {
        @JvmStatic
        fun newInstance() = AgentIndexFragment().apply {
            // The arguments bundle is created empty, so no caller-supplied values reach this
            // fragment through it.
            arguments = Bundle().apply {

            }
        }
    }

    /**
     * Names AgentIndexPresenter as the presenter type for the MVP base class; every `presenter`
     * call below goes through the AgentIndexContract.IPresenter interface.
     */
    override fun registerPresenter() = AgentIndexPresenter::class.java

    override fun getLayoutId() = R.layout.fragment_home

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Runs after super.init so the base class finishes its own setup before the presenter is
        // used.
        presenter.Presenter()
    }

    /**
     * Banner image URLs, kept as a field and only appended to, so each run of initView adds three
     * more entries to the same list.
     */
    var list = mutableListOf<String>()
    override fun initView() {
        super.initView()

        list.add(
            "https://assets.example/app/agent_banner1.png"
        )
        list.add(
            "https://assets.example/app/agent_banner2.png"
        )
        list.add(
            "https://assets.example/app/agent_banner3.png"
        )

        // Every setting is applied before start() on the last line, so the banner begins with this
        // loader, animation and timing; a delay of 5000 ms with auto-play moves to the next slide
        // every 5 seconds.
        requireView().findViewById<Banner>(R.id.banner).setBannerStyle(0)
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        requireView().findViewById<Banner>(R.id.banner).setVideoLoader(IjkVideoLoader())
        requireView().findViewById<Banner>(R.id.banner).setImages(list)
        requireView().findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Accordion)
        requireView().findViewById<Banner>(R.id.banner).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.banner).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.banner).start()

        // throttleFirst(1, SECONDS) passes the first click and drops any further clicks for one
        // second, so taps at 0 ms and 400 ms open only one activity.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout1)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, FinanceActivity::class.java)
            // The "type" extra is 0 here, while the layout3_view4 tile opens the same
            // FinanceActivity with no extra at all.
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        // The five layout2 tiles all open EquipmentActivity and differ only in the "type" extra, 0
        // through 4 in order.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout2_view1)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, EquipmentActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout2_view2)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, EquipmentActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout2_view3)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, EquipmentActivity::class.java)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout2_view4)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, EquipmentActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout2_view5)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, EquipmentActivity::class.java)
            intent.putExtra("type", 4)
            startActivity(intent)
        }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout3_view1)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, AgentActivity::class.java)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout3_view2)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            // Sends the same activity and "type" 0 as the layout2_view1 tile, so both tiles open
            // the same screen.
            val intent = Intent(context, EquipmentActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout3_view3)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, OrderActivity::class.java)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout3_view4)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, FinanceActivity::class.java)
            startActivity(intent)
        }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout4_view1)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, AdvertisementActivity::class.java)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout4_view2)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, PotatoesActivity::class.java)
            startActivity(intent)
        }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout5_view1)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, RecordWithdrawalActivity::class.java)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout5_view2)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, RecordApplicationActivity::class.java)
            startActivity(intent)
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout5_view3)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, AdministrationActivity::class.java)
            startActivity(intent)
        }

        // Scan a device code, then open Bluetooth (type 0) or remote (type 1) control
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout7_view1)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {

            // `type` must be set before start(), because views() reads it only after the scan and
            // the presenter's reply; this tile picks 0 (BluetoothActivity) and the next picks 1
            // (RemoteActivity).
            type = 0
            start()
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout7_view2)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {

            type = 1
            start()
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout7_view3)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
        }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.layout6)).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            val intent = Intent(context, DataActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        // The request goes out first, but the cached values below are shown right away; when the
        // reply arrives, data() replaces them on screen and in the cache.
        presenter.deviceNum()

        // decodeFloat falls back to 0f when nothing is stored yet, for example on first launch,
        // and "%1\$01.0f" prints the float with no decimals, so 12.0 shows as "12".
        requireView().findViewById<CountNumberView>(R.id.total_num).showNumberWithAnimation(
            App.kv.decodeFloat("totalNum", 0f),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.directly_num).showNumberWithAnimation(
            App.kv.decodeFloat("directNum", 0f),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.proxy_num).showNumberWithAnimation(
            App.kv.decodeFloat("agentNum", 0f),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.online_num).showNumberWithAnimation(
            App.kv.decodeFloat("onlineNum", 0f),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.offline_num).showNumberWithAnimation(
            App.kv.decodeFloat("offlineNum", 0f),
            "%1\$01.0f"
        )

        // The money counters always start at 0f and use two decimals, showing "0.00"; the ranking
        // counter uses no decimals.
        requireView().findViewById<CountNumberView>(R.id.account_balance)
            .showNumberWithAnimation(0f, "%1\$01.2f")
        requireView().findViewById<CountNumberView>(R.id.frozen_funds).showNumberWithAnimation(
            0f,
            "%1\$01.2f"
        )
        requireView().findViewById<CountNumberView>(R.id.earnings_today).showNumberWithAnimation(
            0f,
            "%1\$01.2f"
        )
        requireView().findViewById<CountNumberView>(R.id.ranking_today).showNumberWithAnimation(
            0f,
            "%1\$01.0f"
        )
    }

    /**
     * MAC from the most recent scan; it stays null until a scan succeeds, and is set to null if
     * the code carries no "mac" query parameter. It is sent on to BluetoothActivity or
     * RemoteActivity.
     */
    private var mac: String? = null

    /**
     * Chooses the activity in views(): 0 opens BluetoothActivity, 1 opens RemoteActivity, and any
     * other value opens nothing.
     */
    private var type = 0
    /**
     * Builds a new QrConfig on each call and starts a scan on the host activity; the result is
     * handled only through the callback below.
     */
    private fun start() {
        val options: QrConfig = QrConfig.Builder()
            .setShowDes(false)
            .setShowLight(true)
            .setShowTitle(true)
            .setScreenOrientation(3)
            .setNeedCrop(false)
            .setDoubleEngine(true)
            .setCornerColor(Color.parseColor("#10787f"))
            .setLineColor(Color.parseColor("#10787f"))
            .setLineSpeed(2000)
            .setScanType(1)
            .setScanViewType(1)
            .setPlaySound(true)
            .setIsOnlyCenter(true)
            .setTitleBackgroudColor(Color.parseColor("#00000000"))
            .setLooperScan(false)
            .setLooperWaitTime(3 * 1000)
            .setShowAlbum(true)
            .setAutoLight(true)
            .setFingerZoom(true)
            .setOpenAlbumText("\u9009\u62e9\u8981\u8bc6\u522b\u7684\u56fe\u7247")
            .setScanLineStyle(3)
            .setAutoZoom(false)
            .setShowVibrator(true)
            .create()
        QrManager.getInstance().init(options).startScan(
            activity,
            object : QrManager.OnScanResultCallback {
                // A null result is ignored, so a scan that yields nothing leaves `mac` as it was
                // and makes no presenter call.
                override fun onScanSuccess(result: ScanResult?) {
                    if (result != null) {
                        // The scanned text is read as a URI, and getQueryParameter returns null
                        // for a missing key; a query of mac=AA&deviceId=7 gives mac "AA" and
                        // deviceId "7".
                        val uri = Uri.parse(result.content)
                        // `mac` is stored before the presenter call, so it is already set when
                        // views() runs on the reply.
                        mac = uri.getQueryParameter("mac")
                        val deviceId = uri.getQueryParameter("deviceId")
                        presenter.devicedata(deviceId)
                    }
                }
            })
    }

    /**
     * Every one of the five keys must be present and numeric: `!!` throws on a missing key, and
     * toFloat throws NumberFormatException on text such as "" or "n/a". A value of "35" shows as
     * "35".
     */
    override fun data(num: Map<String, String>) {
        requireView().findViewById<CountNumberView>(R.id.total_num).showNumberWithAnimation(
            num["totalNum"]!!.toFloat(),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.directly_num).showNumberWithAnimation(
            num["directNum"]!!.toFloat(),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.proxy_num).showNumberWithAnimation(
            num["agentNum"]!!.toFloat(),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.online_num).showNumberWithAnimation(
            num["onlineNum"]!!.toFloat(),
            "%1\$01.0f"
        )
        requireView().findViewById<CountNumberView>(R.id.offline_num).showNumberWithAnimation(
            num["offlineNum"]!!.toFloat(),
            "%1\$01.0f"
        )

        // Caching happens after the counters are updated, so the next initData starts from these
        // numbers rather than from 0.
        App.kv.encode("totalNum", num["totalNum"]!!.toFloat())
        App.kv.encode("directNum", num["directNum"]!!.toFloat())
        App.kv.encode("agentNum", num["agentNum"]!!.toFloat())
        App.kv.encode("onlineNum", num["onlineNum"]!!.toFloat())
        App.kv.encode("offlineNum", num["offlineNum"]!!.toFloat())

    }

    /**
     * Runs on the presenter's reply to devicedata(); only permissionCode 0 opens an activity, and
     * the choice between the two comes from the `type` set by the tile that started the scan.
     */
    override fun views(permissionCode: Int) {
        if (permissionCode == 0) {
            when (type) {
                0 -> {
                    val intent = Intent(context, BluetoothActivity::class.java)
                    // `mac` may be null here when the scanned code had no mac parameter; it is
                    // passed on unchanged.
                    intent.putExtra("mac", mac)
                    startActivity(intent)
                }
                1 -> {
                    val intent = Intent(context, RemoteActivity::class.java)
                    intent.putExtra("mac", mac)
                    startActivity(intent)
                }
            }
        } else {
            // Built with App.mContext rather than the fragment's context; any non-zero code shows
            // this message and opens nothing.
            Toast.makeText(App.mContext, "\u4e0d\u5177\u5907\u673a\u5668\u7ba1\u7406\u6743\u9650", Toast.LENGTH_SHORT)
                .show()
        }

    }


}
