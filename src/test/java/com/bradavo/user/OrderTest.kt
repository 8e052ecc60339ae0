/*
 * Exercises the order, payment, feedback, free-account and trade-record screens against the server
 * data kept by Backend. Each test logs in a seeded user and launches a screen with its extras,
 * then waits for the list or text fed from the server. It then clicks and checks the started
 * intents, the latest toast or the rows the server stored. PayTask.setPaid is shared state, so
 * unpaid() resets it after every test.
 */
package com.bradavo.user

import android.content.ClipboardManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bradavo.Backend
import com.google.gson.JsonArray
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.RxBus
import com.bradavo.config.ui.view.act.PreviewActivity
import com.bradavo.pay.ui.view.act.PayActivity
import com.bradavo.user.ui.view.act.*
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import cn.bertsir.zbar.QrManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class OrderTest : Backend() {
    private val app get() = App.mContext as android.app.Application
    /**
     * Lays the list out before asking for the holder. findViewHolderForAdapterPosition returns
     * null for a position not bound, so the !! fails when row i is off screen.
     */
    private fun row(list: RecyclerView, i: Int): View {
        layOut(list)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun shown(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun status(orderId: Int) = server.row("orders", "orderId", orderId)["orderStatus"].asString

    /**
     * Runs after every test, so a paid flag set by one test never reaches the next.
     */
    @After
    fun unpaid() = PayTask.setPaid(false)

    @Test
    fun ordersListBothTabsPageCopyAndOpenDetails() {
        login(1001)
        // Tab 0's first page holds 10 orders. autoLoadMore adds the next page, giving 12.
        val orders = launch<OrderActivity>("tab" to 0)
        val list = orders.findViewById<RecyclerView>(R.id.recyc_item)
        waitFor { list.adapter?.itemCount == 10 }
        val first = row(list, 0)
        first.findViewById<View>(R.id.copy).performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the first row's order number on the clipboard. Rows run 3012, then 3011, so
        // this list is in descending order.
        assertEquals("3012", clip.primaryClip!!.getItemAt(0).text)
        row(list, 1).performClick()
        val detail = shadowOf(orders).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("3011", detail.getStringExtra("orderId"))
        orders.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitFor { list.adapter?.itemCount == 12 }

        // The 霸屏 tab swaps in the other order kind, with 2 rows. Its rows open
        // OrderDetailsActivity with a Long order_id, while charging rows open OrderDetailActivity
        // with a String orderId.
        viewWithText(orders.window.decorView, "霸屏")!!.performClick()
        waitFor { list.adapter?.itemCount == 2 }
        row(list, 0).performClick()
        val screen = shadowOf(orders).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, screen.component!!.className)
        assertEquals(5002L, screen.getLongExtra("order_id", 0))
    }

    @Test
    fun anEmptyFirstPageEmptiesTheOrdersAndTheNextPagesLoadAgainLater() {
        login(1001)
        val orders = launch<OrderActivity>("tab" to 0)
        val list = orders.findViewById<RecyclerView>(R.id.recyc_item)
        val refresh = orders.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitFor { list.adapter?.itemCount == 10 }
        // The shared helper gets the table name and both counts: 10 after the first page, 12 after
        // the next.
        emptiedThenPaged(refresh, list, "orders", 10, 12)
    }

    @Test
    fun unpaidOrderIsPaidAtTheCashierAndTheStationsMessageUpdatesIt() {
        login(1001)
        connectMqtt()
        val detail = launch<OrderDetailActivity>("orderId" to "3001")
        waitFor { shown(detail, R.id.order_status) == "未支付" }
        assertEquals("S001", shown(detail, R.id.device_no))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.pay).visibility)
        detail.findViewById<View>(R.id.pay).performClick()
        // Waits until the pay click has queued a start; startNext then builds that PayActivity so
        // its amount can be read.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val cashier = startNext() as PayActivity
        assertEquals("8.00", shown(cashier, R.id.amount))
        // With the paid flag set, choosing Alipay completes the payment. The detail screen, still
        // open behind the cashier, then shows 已完成.
        PayTask.setPaid(true)
        cashier.findViewById<View>(R.id.icon1).performClick()
        cashier.findViewById<View>(R.id.alipay).performClick()
        waitFor { shown(detail, R.id.order_status) == "已完成" }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.relativeLayout5).visibility)
        // Only a completed order shows relativeLayout5, which opens a screen carrying the same
        // orderId.
        detail.findViewById<View>(R.id.relativeLayout5).performClick()
        assertEquals("3001", shadowOf(detail).nextStartedActivity.getStringExtra("orderId"))
    }

    @Test
    fun aScreenComingBackHandlesAPaymentAnswerOnce() {
        // The cashier is paused and resumed before one wx_pay event with code -2 is sent,
        // timestamped one second after now. Exactly one toast must follow that cycle.
        val cashier = Robolectric.buildActivity(PayActivity::class.java, intentOf<PayActivity>("type" to 1, "orderId" to 3001L, "amount" to 8)).setup()
        cashier.pause().resume()
        RxBus.send(EventBean("wx_pay", -2, Date().time + 1000))
        waitFor { true }
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun screenOrderDetailShowsItsFieldsAndPays() {
        login(1001)
        val detail = launch<OrderDetailsActivity>("order_id" to 5001L)
        waitFor { shown(detail, R.id.use_time) == "生日快乐！" }
        assertEquals("10.0", shown(detail, R.id.charge_pal_capping_price))
        detail.findViewById<View>(R.id.pay).performClick()
        val pay = shadowOf(detail).nextStartedActivity
        // This order kind pays with type 2 and a Long orderId. The cashier built for order 3001
        // above uses type 1.
        assertEquals(2, pay.getIntExtra("type", 0))
        assertEquals(5001L, pay.getLongExtra("orderId", 0))
    }

    /**
     * Taps 10 px inside the holder's top-left corner; with hold, it presses for one second of
     * looper time. The second of idling first lets pending adapter work settle. Both events share
     * one down time, so they form a single gesture.
     */
    private fun touch(list: RecyclerView, index: Int, hold: Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        layOut(list)
        val child = list.findViewHolderForAdapterPosition(index)!!.itemView
        val x = child.left + 10f
        val y = child.top + 10f
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun feedbackTakesPhotosAndSendsThemWithTextAndPhone() {
        login(1001)
        // Puts a 3-byte shot.png in the public Pictures folder before the form opens, for the
        // photo picks below.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png").apply {
            parentFile!!.mkdirs()
            writeBytes(byteArrayOf(5, 5, 5))
        }
        val form = launch<FeedbackActivity>("orderId" to "")
        val photos = form.findViewById<RecyclerView>(R.id.rv_image)
        // The photo list starts with 1 cell, and tapping the last cell adds a photo: 1 → 2 → 3. A
        // long press on item 1 followed by the positive button removes it, back to 2. A tap on
        // item 0 then opens the preview.
        waitFor { App.ossinit && photos.adapter?.itemCount == 1 }
        touch(photos, 0, false)
        waitFor { photos.adapter!!.itemCount == 2 }
        touch(photos, 1, false)
        waitFor { photos.adapter!!.itemCount == 3 }
        touch(photos, 1, true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { photos.adapter!!.itemCount == 2 }
        touch(photos, 0, false)
        assertEquals(PreviewActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)

        form.findViewById<EditText>(R.id.editTextTextMultiLine).setText("充电宝无法弹出")
        form.findViewById<EditText>(R.id.mEtContent1).setText("1380000")
        form.findViewById<View>(R.id.button).performClick()
        // The 7-digit 1380000 is refused with a toast before anything is sent.
        assertEquals("手机号为空或格式不对", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.mEtContent1).setText("13800000001")
        // a second photo, which the bucket refuses for good, then once when the form is sent again
        touch(photos, 1, false)
        waitFor { photos.adapter!!.itemCount == 3 }
        // The bucket tokens are copied once so they can be removed and restored around each send.
        val oss = server.data["oss"].asJsonObject
        val tokens = oss["tokens"].deepCopy()
        // Two passes. Each one sends, waits up to 10 s of real time until the server stores one
        // more object, then removes the tokens so the next upload fails. It waits for that pass's
        // toast, then puts the tokens back.
        for (refused in listOf("图片上传失败，请重新提交", "第1个图片上传失败,重新上传中")) {
            val stored = server.objects.size
            Thread.sleep(1100)
            form.findViewById<View>(R.id.button).performClick()
            val end = System.currentTimeMillis() + 10_000
            // Polls the real clock every 5 ms. check throws IllegalStateException once 10 s pass
            // with no new object.
            while (server.objects.size == stored) check(System.currentTimeMillis() < end).also { Thread.sleep(5) }
            oss.remove("tokens")
            waitFor { ShadowToast.getTextOfLatestToast() == refused }
            oss.add("tokens", tokens)
        }
        // The second refusal's re-upload lets the form go through. The feedback row then lists two
        // photo URLs.
        waitFor { server.data.has("feedback") }
        val sent = server.data["feedback"].asJsonArray[0].asJsonObject
        assertEquals("充电宝无法弹出", sent["content"].asString)
        assertEquals("13800000001", sent["mobile"].asString)
        // Each URL is cut after its first example/, so the remainder can be matched against stored
        // object keys.
        val urls = sent["img"].asString.split(",").map { it.substringAfter("example/") }
        assertEquals(2, urls.size)
        assertTrue(urls.all { it.startsWith("feedback/fe_1001") && server.objects.containsKey(it) })
    }

    @Test
    fun freeAccountIsAppliedForByScanningAndEnded() {
        login(1001)
        val free = launch<FreeActivity>()
        // The next scan returns this QR URL, and its equipmentNumber M001 fills code_txt.
        QrManager.setNextCode("https://app.example/qr?equipmentNumber=M001&deviceId=3&type=2")
        free.findViewById<View>(R.id.code).performClick()
        waitFor { shown(free, R.id.code_txt) == "M001" }
        free.findViewById<View>(R.id.but).performClick()
        // Applying stores a freeAccounts row for M001 with status checking.
        waitFor { server.rows("freeAccounts", "deviceNo", "M001").isNotEmpty() }
        assertEquals("checking", server.rows("freeAccounts", "deviceNo", "M001")[0]["status"].asString)

        // layout opens the device list. Ending the seeded account 7001 through its upload button
        // and the dialog's positive button sets that row's status to end.
        free.findViewById<View>(R.id.layout).performClick()
        val devices = free.findViewById<RecyclerView>(R.id.recyc_device)
        waitFor { devices.adapter?.itemCount == 1 }
        row(devices, 0).findViewById<View>(R.id.upload).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { server.row("freeAccounts", "freeAccountId", "7001")["status"].asString == "end" }
    }

    @Test
    fun freeAccountsLoadEachPageOnceAtTheListsEnd() {
        login(1001)
        val seeded = server.row("freeAccounts", "freeAccountId", "7001")
        // 34 copies of 7001, with ids 7100..7133 and times one second apart going down, make 35
        // accounts in all. With pages of 10 the list shows 10, then 20, 30 and 35.
        repeat(34) { server.data["freeAccounts"].asJsonArray.add(seeded.deepCopy().apply { addProperty("freeAccountId", "${7100 + it}"); addProperty("time", 1764547199 - it) }) }
        val free = launch<FreeActivity>()
        free.findViewById<View>(R.id.layout).performClick()
        val devices = free.findViewById<RecyclerView>(R.id.recyc_device)
        waitFor { devices.adapter?.itemCount == 10 }
        // a finger drags the list's end up: each time, the next page
        for (shown in listOf(20, 30, 35)) {
            devices.scrollToPosition(devices.adapter!!.itemCount - 1)
            layOut(devices)
            val now = SystemClock.uptimeMillis()
            // An upward swipe from y 1500 to 900 at x 500, all four events sharing one down time,
            // drags the end of the list up.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1200f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)) {
                devices.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, action, 500f, y, 0))
            }
            // Two seconds of looper time and then answered() let the page arrive before the count
            // is checked. One swipe must add exactly one page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            answered()
            assertEquals(shown, devices.adapter!!.itemCount)
        }
    }

    @Test
    fun tradeRecordsShowRechargesAndWithdrawalsWithTheirOwnStateAndChannel() {
        login(1001)
        // Marking withdrawal 202600009001 as 已拒绝 must show it as 支付失败 in the withdrawal tab.
        server.row("coinLogs", "orderId", "202600009001").addProperty("status", "已拒绝")
        val records = launch<RecordingActivity>()
        val list = records.findViewById<RecyclerView>(R.id.recyc_item)
        fun shownAt(i: Int) = listOf(R.id.item_from, R.id.item_type).map { row(list, i).findViewById<TextView>(it).text.toString() }
        // The recharge tab lists 8 records. shownAt reads each row's item_from and item_type as a
        // pair.
        waitFor { list.adapter?.itemCount == 8 }
        assertEquals(listOf(listOf("微信充值", "支付成功"), listOf("支付宝充值", "支付成功")), listOf(shownAt(0), shownAt(1)))
        viewWithText(records.window.decorView, "提现记录")!!.performClick()
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals("202600009001", row(list, 0).findViewById<TextView>(R.id.item_order_sn).text.toString())
        assertEquals(listOf("微信提现", "支付失败"), shownAt(0))
        // Replacing coinLogs with an empty array makes the recharge tab reload to 0 rows.
        // answered() runs right after the click, so the empty reply is applied before the count.
        server.data.add("coinLogs", JsonArray())
        viewWithText(records.window.decorView, "充值记录")!!.performClick().also { answered() }
        assertEquals(0, list.adapter!!.itemCount)
    }
}
