/*
 * Drives the power-bank station screens end to end under Robolectric against the server that
 * Backend exposes. It covers the home map fragment, QR scanning, the nearby-station list,
 * borrowing with Alipay or WeChat, and a running rental returned over Bluetooth. Small helpers
 * read shown text, fetch a station row by deviceNo and build scan URLs, while home() fakes a GPS
 * fix before mounting the fragment. borrow() and pay() share the borrow-screen steps, and the
 * @After hook resets both payment flags so a paid state does not carry into the next test.
 */
package com.bradavo.choco

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.bertsir.zbar.QrManager
import com.alipay.sdk.app.PayTask
import com.amap.api.maps.MapView
import com.bradavo.Backend
import com.bradavo.chat.ui.view.act.ChatActivity
import com.bradavo.choco.ui.view.act.BorrowActivity
import com.bradavo.choco.ui.view.act.DotActivity
import com.bradavo.choco.ui.view.act.DotsActivity
import com.bradavo.choco.ui.view.act.OutputedActivity
import com.bradavo.choco.ui.view.act.OutputingActivity
import com.bradavo.choco.ui.view.fragment.ChocoIndexFragment
import com.bradavo.config.App
import com.bradavo.qiaokeapp.wxapi.WXPayEntryActivity
import com.bradavo.server.ChocoServer
import com.bradavo.user.ui.view.act.OrderDetailActivity
import com.clj.fastble.BleManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.openapi.WXApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.RxBus

@RunWith(RobolectricTestRunner::class)
class StationTest : Backend() {
    /**
     * App.mContext is cast to Application so Robolectric's shadowOf can grant permissions and read
     * the activities the app started.
     */
    private val app get() = App.mContext as android.app.Application
    private fun shown(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
    /**
     * Returns the "devices" row whose deviceNo matches; tests read borrow_num from it or add
     * properties such as fault before a screen requests the station.
     */
    private fun station(no: String) = server.row("devices", "deviceNo", no)
    private fun qr(type: Int, no: String, id: Int, time: Long = Date().time, host: String = "c.sharehub.example") =
        "https://$host/d?equipmentNumber=$no&deviceId=$id&type=$type&time=$time"

    @After
    fun unpaid() {
        PayTask.setPaid(false)
        WXApi.setPaid(false)
    }

    /**
     * Grants fine location, enables GPS and sets a last known fix at 22.5190, 113.9390 stamped
     * now, then mounts a fresh ChocoIndexFragment into a bare AppCompatActivity.
     */
    private fun home(): ChocoIndexFragment {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5190
            longitude = 113.9390
            time = System.currentTimeMillis()
        })
        val host = org.robolectric.Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ChocoIndexFragment.newInstance()
        // commitNow attaches the fragment synchronously, so requireView() works as soon as home()
        // returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun homeMapShowsStationsNearbyATappedCardAndRecentres() {
        login(1001)
        val fragment = home()
        waitFor { fragment.aMap.mapScreenMarkers.isNotEmpty() }
        val map = fragment.requireView().findViewById<MapView>(R.id.map)
        // Lays out the view so the map projection can turn a marker position into pixel
        // coordinates.
        layOut(fragment.requireView())
        val nearest = fragment.aMap.mapScreenMarkers.first { it.title == "深圳湾万象城B1" }
        val at = fragment.aMap.projection.toScreenLocation(nearest.position)
        // A single ACTION_UP at the marker's screen point is dispatched as the tap on that
        // station.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
        waitFor { fragment.requireView().findViewById<View>(R.id.card).visibility == View.VISIBLE }
        assertEquals("深圳湾万象城B1", fragment.requireView().findViewById<TextView>(R.id.card_name).text.toString())
        // Moves the camera far away, to 0,0 at zoom 3, so the locate button has to bring it back
        // to the fix set in home().
        fragment.aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newCameraPosition(
            com.amap.api.maps.model.CameraPosition(com.amap.api.maps.model.LatLng(0.0, 0.0), 3f, 0f, 0f)))
        fragment.requireView().findViewById<View>(R.id.locate).performClick()
        assertEquals(22.5190, fragment.aMap.cameraPosition.target.latitude, 1e-9)

        fragment.requireView().findViewById<View>(R.id.nearby).performClick()
        assertEquals(DotActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun scannedCodesOpenTheirServiceOrAreRefused() {
        login(1001)
        val fragment = home()
        val scan = fragment.requireView().findViewById<View>(R.id.scan)
        // Sets the code the scanner returns next, clicks scan, then keeps the next scan more than
        // a second later.
        fun scanned(code: String) {
            QrManager.setNextCode(code)
            scan.performClick()
            waitFor { true }
            Thread.sleep(1100)
        }
        // A code stamped 71 seconds ago is refused with the expired-code toast.
        scanned(qr(1, "S001", 1, Date().time - 71000))
        assertEquals("二维码已过期，请重新扫码", ShadowToast.getTextOfLatestToast())
        // The same fields on another host are refused as a failed scan.
        scanned(qr(1, "S001", 1, host = "evil.example"))
        assertEquals("扫描失败，请重新扫码", ShadowToast.getTextOfLatestToast())
        // A fresh code on the default host opens BorrowActivity with the equipment number passed
        // as deviceNo.
        scanned(qr(1, "S001", 1))
        val borrow = shadowOf(app).nextStartedActivity
        assertEquals(BorrowActivity::class.java.name, borrow.component!!.className)
        assertEquals("S001", borrow.getStringExtra("deviceNo"))
    }

    @Test
    fun nearbyStationsAreListedByDistanceSearchedAndPaged() {
        // Sets the position the list measures distance from; the first row is the station nearest
        // to it.
        App.lat = 22.5190
        App.lng = 113.9390
        val dots = launch<DotActivity>()
        val list = dots.findViewById<RecyclerView>(R.id.recyc_item)
        // The first page holds 10 stations; loading more adds 5 for 15.
        waitFor { list.adapter?.itemCount == 10 }
        layOut(list)
        assertEquals("深圳湾万象城B1", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_device_name).text.toString())
        dots.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitFor { list.adapter?.itemCount == 15 }
        layOut(list)
        list.getChildAt(0).performClick()
        assertEquals(DotsActivity::class.java.name, shadowOf(dots).nextStartedActivity.component!!.className)

        // A keyword matching two stations narrows the list to 2, and one matching none empties it.
        dots.findViewById<EditText>(R.id.txt_invitation).setText("海岸城")
        dots.findViewById<View>(R.id.search).performClick()
        waitFor { list.adapter?.itemCount == 2 }
        dots.findViewById<EditText>(R.id.txt_invitation).setText("无此网点")
        Thread.sleep(1100)
        dots.findViewById<View>(R.id.search).performClick().also { answered() }
        assertEquals(0, list.adapter!!.itemCount)
    }

    /**
     * Logs in as user 1003, connects MQTT and opens the borrow screen for S001, returning once the
     * pricing line has loaded: 2.0 per 60 minutes with the first 5 minutes free.
     */
    private fun borrow(): BorrowActivity {
        login(1003)
        connectMqtt()
        val screen = launch<BorrowActivity>("deviceNo" to "S001")
        waitFor { shown(screen, R.id.textView13) == "· 2.0元/60分钟，免费租借5分钟" }
        return screen
    }

    /**
     * Opens the payment choice, picks the given method view, confirms with pay_but, then waits
     * over a second before any further click.
     */
    private fun pay(screen: BorrowActivity, method: Int) {
        screen.findViewById<View>(R.id.but).performClick()
        screen.findViewById<View>(method).performClick()
        screen.findViewById<View>(R.id.pay_but).performClick()
        Thread.sleep(1100)
    }

    @Test
    fun borrowNeedsTheAgreementAndLendsOnlyOncePaid() {
        val screen = borrow()
        // The agreement starts accepted, so this first click clears it.
        screen.findViewById<View>(R.id.agree).performClick()
        waitFor { !screen.agreed }
        screen.findViewById<View>(R.id.but).performClick()
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast())
        Thread.sleep(1100)
        screen.findViewById<View>(R.id.agree).performClick()
        waitFor { screen.agreed }
        Thread.sleep(1100)

        // With Alipay unpaid the authorisation fails and no battery is lent, so borrow_num stays
        // 6.
        pay(screen, R.id.icon1)
        waitFor { ShadowToast.getTextOfLatestToast() == "授权失败" }
        assertEquals(6, station("S001")["borrow_num"].asInt)

        // Once paid, the new order is in use and the station has one battery fewer, 6 to 5.
        PayTask.setPaid(true)
        pay(screen, R.id.icon1)
        // Peeks first so the intent is taken off the queue only after it has appeared.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == OutputingActivity::class.java.name }
        val lent = shadowOf(app).nextStartedActivity
        assertEquals("使用中", server.row("orders", "orderId", lent.getStringExtra("orderId"))["orderStatus"].asString)
        assertEquals(5, station("S001")["borrow_num"].asInt)
    }

    @Test
    fun aWeChatDepositWaitsForTheStationAndAFaultGoesToTheErrorPage() {
        // Marks S001 faulty before the borrow screen loads it.
        station("S001").addProperty("fault", true)
        val screen = borrow()
        WXApi.setPaid(true)
        pay(screen, R.id.icon2)
        waitFor { started(WXPayEntryActivity::class.java) != null }
        // Building WXPayEntryActivity from the intent the app started plays the return from WeChat
        // after payment.
        org.robolectric.Robolectric.buildActivity(WXPayEntryActivity::class.java, started(WXPayEntryActivity::class.java)).setup()
        // With the station at fault the flow ends on OutputedActivity and the borrow screen
        // finishes.
        waitFor { started(OutputedActivity::class.java) != null }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rentalTicksItsFeeAndIsReturnedByBluetooth() {
        login(1001)
        connectMqtt()
        // Backdates order 3012 by 7300 seconds, 2 h 1 min 40 s, so the timer shows 02:01 and three
        // started hours at 2.0 cost 6.0.
        server.row("orders", "orderId", 3012).addProperty("borrowTime", ChocoServer.now() - 7300)
        // The Bluetooth return needs both location and BLUETOOTH_CONNECT granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        val rental = launch<OutputingActivity>("orderId" to "3012", "type" to 1)
        waitFor { shown(rental, R.id.pirce) == "¥6.0" }
        assertEquals("02:01", shown(rental, R.id.time))
        // just over two hours: the third hour has begun and is charged
        waitFor { RxBus.send(EventBean("time", rental.start_time + 7201, Date().time)); shown(rental, R.id.pirce) == "¥6.0" && shown(rental, R.id.time) == "02:00" }

        // Registers the station's Bluetooth device; the handler checks that the app wrote order id
        // 3012 and answers with a returnBattery message.
        BleManager.putDevice("AA:BB:CC:DD:EE:01", "S001") { written ->
            assertTrue(String(written).contains("\"oid\":\"3012\""))
            "{\"type\":\"returnBattery\",\"batteryId\":\"21\",\"menuNo\":\"3\"}".toByteArray()
        }
        // The return code names the device by its MAC address.
        QrManager.setNextCode("https://c.sharehub.example/r?mac=AA:BB:CC:DD:EE:01")
        rental.findViewById<View>(R.id.button).performClick()
        waitFor { shown(rental, R.id.textView6) == "归还成功" }
        // The Bluetooth answer completes the order on the server.
        assertEquals("已完成", server.row("orders", "orderId", 3012)["orderStatus"].asString)
        // Tapping the message of the notice dialog opens the finished order by id.
        val notice = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        notice.findViewById<View>(android.R.id.message)!!.performClick()
        assertEquals("3012", shadowOf(app).nextStartedActivity.getStringExtra("orderId"))

        rental.findViewById<View>(R.id.kefu).performClick()
        assertEquals(ChatActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Unregisters the device so it does not stay registered for later tests.
        BleManager.removeDevice("AA:BB:CC:DD:EE:01")
    }
}
