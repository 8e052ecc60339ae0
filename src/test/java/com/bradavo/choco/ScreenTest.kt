/*
 * Robolectric tests of the screen-domination, mask and share screens, with payment made through
 * PayTask, whose paid flag is reset after every test. touch sends a down and up pair to a list
 * row; when hold is set, it idles one second between them to make a long press. dominate opens
 * D001's screen through its route, waits for the price and the accelerated OSS setup, adds a
 * picture, picks the 10-minute duration and types the text; pay then presses three views in a
 * fixed order. Results are checked in toasts, started activities and server rows.
 */
package com.bradavo.choco

import android.content.ContextWrapper
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import androidx.test.platform.app.InstrumentationRegistry
import com.bradavo.Backend
import com.google.gson.JsonParser
import com.bradavo.choco.ui.view.act.CodeActivity
import com.bradavo.choco.ui.view.act.DominasuccessActivity
import com.bradavo.choco.ui.view.act.DominationActivity
import com.bradavo.choco.ui.view.act.MaskActivity
import com.bradavo.choco.ui.view.act.MaskDetailActivity
import com.bradavo.choco.ui.view.act.ShareActivity
import com.bradavo.config.App
import com.bradavo.config.ui.view.act.PreviewActivity
import com.tencent.mm.opensdk.openapi.WXApi
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenTest : Backend() {
    private val app get() = App.mContext as android.app.Application
    private fun shown(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @After
    fun unpaid() = PayTask.setPaid(false)

    private fun touch(list: RecyclerView, index: Int, hold: Boolean) {
        // Idles first so pending posts and layout settle before the row's coordinates are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        layOut(list)
        val child = list.findViewHolderForAdapterPosition(index)!!.itemView
        val now = SystemClock.uptimeMillis()
        // Both events land 10 px inside the child's top-left corner, in the list's coordinates.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, child.left + 10f, child.top + 10f, 0))
        // Holding for one second of looper time turns the pair into a long press; without it, the
        // pair is a tap.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, child.left + 10f, child.top + 10f, 0))
    }

    /** The screen D001 opened from its route, its price in, a picture picked and 10 minutes chosen. */
    private fun dominate(): DominationActivity {
        ARouter.getInstance().build("/choco/domina").withString("deviceNo", "D001").withString("deviceId", "2").navigation()
        val screen = startNext() as DominationActivity
        // Waits for the rule text to show 1.0 per minute and for App.ossAccelerateinit.
        waitFor { shown(screen, R.id.rule) == "计费规则：1.0元/分钟" && App.ossAccelerateinit }
        val photos = screen.findViewById<RecyclerView>(R.id.rv_image)
        // With one row, a tap on it adds the picture, which makes two rows.
        touch(photos, 0, false)
        waitFor { photos.adapter!!.itemCount == 2 }
        val durations = screen.findViewById<TagFlowLayout>(R.id.mFlowLayout)
        layOut(durations)
        (durations.getChildAt(1)).performClick()
        assertEquals("10.0", shown(screen, R.id.pic))
        screen.findViewById<EditText>(R.id.editTextTextMultiLine).setText("生日快乐")
        return screen
    }

    private fun pay(screen: DominationActivity) {
        screen.findViewById<View>(R.id.button).performClick()
        screen.findViewById<View>(R.id.icon1).performClick()
        screen.findViewById<View>(R.id.pay_but).performClick()
    }

    @Test
    fun dominatingAScreenNeedsAMaterialAndShowsOnlyOncePaid() {
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png").apply {
            parentFile!!.mkdirs()
            writeBytes(byteArrayOf(3, 3, 3))
        }
        login(1001)
        connectMqtt()
        val unpaid = dominate()
        // back from another screen: the screen still handles each event once
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(unpaid)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(unpaid)
        val photos = unpaid.findViewById<RecyclerView>(R.id.rv_image)
        // With two rows, a tap on row 0 opens PreviewActivity instead of adding.
        touch(photos, 0, false)
        assertEquals(PreviewActivity::class.java.name, shadowOf(unpaid).nextStartedActivity.component!!.className)
        // A long press brings up a dialog; confirming it removes the picture and leaves one row.
        touch(photos, 0, true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { photos.adapter!!.itemCount == 1 }
        unpaid.findViewById<View>(R.id.button).performClick()
        // Without a picture, the button only toasts and goes no further.
        assertEquals("请上传素材", ShadowToast.getTextOfLatestToast())
        touch(photos, 0, false)
        waitFor { photos.adapter!!.itemCount == 2 }
        Thread.sleep(1100)
        pay(unpaid)
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals(1, unpaid.num)
        // A failed payment creates no dominateScreen order with this text for user 1001.
        assertEquals(0, server.rows("orders", "kind", "dominateScreen").count { it["userId"].asInt == 1001 && it["content"].asString == "生日快乐" })

        // a second try on the same screen, paid
        PayTask.setPaid(true)
        Thread.sleep(1100)
        pay(unpaid)
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == DominasuccessActivity::class.java.name }
        val success = startNext()
        val order = server.rows("orders", "kind", "dominateScreen").single { it["content"].asString == "生日快乐" }
        // Ten minutes at 1.0 per minute gives a payMoney of 10.0.
        assertEquals(10.0, order["payMoney"].asDouble, 0.0)
        val reviews = success.findViewById<RecyclerView>(R.id.recyc_item)
        waitFor { reviews.adapter?.itemCount == 1 }
        // a screen's later review, with a number and a space in its items
        server.publishToUser(1001, JsonParser.parseString("{\"type\":\"dsCheck\",\"oid\":\"${order["orderId"].asString}\",\"list\":[{\"dsId\":\"m 2\",\"status\":2},{\"dsId\":7,\"status\":1}]}").asJsonObject)
        waitFor { reviews.adapter?.itemCount == 3 }
    }

    @Test
    fun aMaskIsDispensedOnlyAfterPaymentAndNeedsTheConnection() {
        login(1001)
        // Before connectMqtt, pay only toasts that the device isn't connected.
        val offline = launch<MaskActivity>("device_id" to "3")
        offline.findViewById<View>(R.id.pay).performClick()
        assertEquals("设备未连接", ShadowToast.getTextOfLatestToast())

        connectMqtt()
        val mask = launch<MaskActivity>("device_id" to "3")
        fun buy() {
            mask.findViewById<View>(R.id.pay).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
            Thread.sleep(1100)
        }
        buy()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // A failed payment leaves M001's stock at 20; the paid one takes it to 19.
        assertEquals(20, server.row("devices", "deviceNo", "M001")["stock"].asInt)
        PayTask.setPaid(true)
        buy()
        waitFor { ShadowToast.getTextOfLatestToast() == "出货成功" }
        assertEquals(19, server.row("devices", "deviceNo", "M001")["stock"].asInt)
    }

    @Test
    fun sharesThePictureToAWeChatChatAndMomentsAndCodeAndMaskDetailOpen() {
        // WXApi.shared is cleared first, so only this test's shares are recorded.
        WXApi.shared.clear()
        launch<MaskActivity>("device_id" to "3")
        val share = launch<ShareActivity>()
        for (scene in 0..1) {
            Thread.sleep(1100)
            share.findViewById<View>(R.id.share).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The dialog's context is followed through its baseContext wrappers, and one of them
            // must be share itself.
            assertTrue(generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === share })
            dialog.listView.performItemClick(null, scene, scene.toLong())
        }
        // Scenes 0 and 1 are recorded in the order they were shared.
        assertEquals(listOf(0, 1), WXApi.shared.map { it.scene })
        assertTrue(launch<CodeActivity>().findViewById<View>(R.id.ivCode) != null)
        launch<MaskDetailActivity>()
    }
}
