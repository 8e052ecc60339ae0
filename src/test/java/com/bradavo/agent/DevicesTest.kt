package com.bradavo.agent

import android.Manifest
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.bertsir.zbar.QrManager
import com.bradavo.Backend
import com.bradavo.agent.adapter.EquipmentAdapter
import com.bradavo.agent.view.act.BluetoothActivity
import com.bradavo.agent.view.act.DataActivity
import com.bradavo.agent.view.act.DeviceDetailsActivity
import com.bradavo.agent.view.act.EquipmentActivity
import com.bradavo.agent.view.act.FinanceActivity
import com.bradavo.agent.view.act.RemoteActivity
import com.bradavo.agent.view.act.TestActivity
import com.bradavo.agent.view.fragment.AgentIndexFragment
import com.bradavo.config.App
import com.bradavo.pay.ui.view.act.WithdrawActivity
import com.clj.fastble.BleManager
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import cn.bingoogolapple.progressbar.BGAProgressBar
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DevicesTest : Backend() {
    private val app get() = App.mContext as android.app.Application
    private fun shown(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun device(no: String) = server.row("devices", "deviceNo", no)
    private fun commands(no: String) = device(no)["commands"]?.asJsonArray?.map { it.asJsonObject["type"].asString } ?: listOf()
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun agent(userId: Int) {
        login(userId)
        App.kv.encode("identity", 1)
    }

    @Test
    fun homeCountsTheDevicesAndItsTilesAndScansOpenTheirScreens() {
        agent(1002)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = AgentIndexFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val view = home.requireView()
        waitFor { App.kv.decodeFloat("totalNum", 0f) == 15f }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("15", "12", "3", "13", "2"), listOf(R.id.total_num, R.id.directly_num, R.id.proxy_num, R.id.online_num, R.id.offline_num).map { shown(view, it) })

        view.findViewById<View>(R.id.layout2_view5).performClick()
        view.findViewById<View>(R.id.layout6).performClick()
        val tiles = started().associateBy { it.component!!.className }
        assertEquals(setOf(EquipmentActivity::class.java.name, DataActivity::class.java.name), tiles.keys)
        assertEquals(4, tiles[EquipmentActivity::class.java.name]!!.getIntExtra("type", -1))

        QrManager.setNextCode("https://c.sharehub.example/a?mac=AA:BB:CC:DD:EE:02&deviceId=2")
        view.findViewById<View>(R.id.layout7_view2).performClick()
        val remote = mutableListOf<android.content.Intent>()
        waitFor { remote.addAll(started()); remote.isNotEmpty() }
        assertEquals(RemoteActivity::class.java.name, remote.single().component!!.className)
        assertEquals("AA:BB:CC:DD:EE:02", remote.single().getStringExtra("mac"))

        // S010 belongs to the agent below: its owner manages it, not this agent
        QrManager.setNextCode("https://c.sharehub.example/a?mac=AA:BB:CC:DD:EE:03&deviceId=13")
        view.findViewById<View>(R.id.layout7_view1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "不具备机器管理权限" }
        assertTrue(started().isEmpty())
    }

    @Test
    fun devicesAreListedByTabAndSearchCopiedAndOpened() {
        agent(1002)
        val screen = Robolectric.buildActivity(EquipmentActivity::class.java, intentOf<EquipmentActivity>("type" to 0)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyc_item)
        fun nos() = (list.adapter as EquipmentAdapter).data.map { it.deviceNo }.sorted()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { list.adapter != null && nos().size == 15 }

        screen.mFragmentContainerHelper.handlePageSelected(4)
        screen.tab = 4
        screen.findViewById<View>(R.id.textView).performClick()
        waitFor { nos() == listOf("S005", "S011") }
        screen.tab = 0
        screen.findViewById<android.widget.EditText>(R.id.mEtContent).setText("S01")
        Thread.sleep(1100)
        screen.findViewById<View>(R.id.textView).performClick()
        waitFor { nos() == listOf("S010", "S011", "S012") }
        layOut(list)
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("S012", shown(item, R.id.device_id))
        item.findViewById<View>(R.id.copy).performClick()
        assertEquals("S012", clip())
        item.findViewById<View>(R.id.layout).performClick()
        assertEquals("无操作权限", ShadowToast.getTextOfLatestToast())

        screen.findViewById<android.widget.EditText>(R.id.mEtContent).setText("")
        Thread.sleep(1100)
        screen.findViewById<View>(R.id.textView).performClick()
        waitFor { nos().size == 15 }
        layOut(list)
        val own = (list.adapter as EquipmentAdapter).data.indexOfFirst { it.deviceNo == "D001" }
        list.scrollToPosition(own)
        layOut(list)
        list.findViewHolderForAdapterPosition(own)!!.itemView.findViewById<View>(R.id.layout).performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(DeviceDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(2, details.getIntExtra("deviceId", 0))

        // a code without a device id opens no details
        QrManager.setNextCode("https://c.sharehub.example/d?equipmentNumber=S099")
        screen.findViewById<View>(R.id.main_search_del).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "扫描失败，请重新扫码" }
        assertNull(shadowOf(app).nextStartedActivity)

        // add a device: confirm, then its code fills the overlay
        screen.findViewById<View>(R.id.top_sets).performClick()
        QrManager.setNextCode("https://c.sharehub.example/d?equipmentNumber=S099&deviceId=99")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { screen.findViewById<View>(R.id.devices).visibility == View.VISIBLE }
        assertEquals("S099", shown(screen.findViewById(R.id.devices), R.id.device_sn))
    }

    @Test
    fun detailsShowTheDeviceAndCommandItOverMqtt() {
        agent(1002)
        connectMqtt()
        val screen = Robolectric.buildActivity(DeviceDetailsActivity::class.java, intentOf<DeviceDetailsActivity>("deviceId" to 2, "deviceNo" to "D001")).setup().get()
        waitFor { shown(screen.window.decorView, R.id.device_name) == "海岸城霸屏" }
        assertEquals("充电宝：30%,霸屏：40%", shown(screen.window.decorView, R.id.proportion))
        assertEquals(listOf("08:00", "22:00"), listOf(R.id.layout6_time1, R.id.layout6_time2).map { shown(screen.window.decorView, it) })
        screen.findViewById<View>(R.id.layout1_view1).performClick()
        assertEquals("D001", clip())

        screen.findViewById<View>(R.id.layout5_view1).performClick()
        waitFor { device("D001")["screen"]?.asString == "off" }
        screen.findViewById<View>(R.id.layout5_view4).performClick()
        waitFor { screen.findViewById<View>(R.id.ima).visibility == View.VISIBLE }
        assertTrue(server.objects.containsKey("screenshot/D001.png"))
        screen.findViewById<View>(R.id.layout7_view2).performClick()
        waitFor { device("D001")["borrow_num"].asInt == 0 && commands("D001").contains("RemoteEjectAll") }

        screen.findViewById<View>(R.id.pro_up).performClick()
        val volume = screen.findViewById<View>(R.id.pro)
        layOut(screen.window.decorView)
        val up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, volume.height * 0.1f, 0)
        volume.dispatchTouchEvent(up)
        waitFor { device("D001")["volume"]?.asString == "13" }

        // the stored schedule is sent again as it stands
        screen.findViewById<View>(R.id.layout6_view).performClick()
        waitFor { commands("D001").contains("timingScreenOffOn") }
        assertEquals("设置定时开关机成功", ShadowToast.getTextOfLatestToast())
        assertEquals(device("D001")["sleepTimer"].asString, "{\"settings\":[{\"w\":\"08:00\",\"s\":\"22:00\"}],\"week\":[\"1\",\"2\",\"3\",\"4\",\"5\"]}")
    }

    @Test
    fun theScheduleRefusesBadWindowsAndMissingDays() {
        agent(1002)
        connectMqtt()
        val screen = Robolectric.buildActivity(DeviceDetailsActivity::class.java, intentOf<DeviceDetailsActivity>("deviceId" to 2, "deviceNo" to "D001")).setup().get()
        waitFor { shown(screen.window.decorView, R.id.layout6_time1) == "08:00" }
        screen.findViewById<View>(R.id.layout6_cout).performClick()
        Thread.sleep(1100)
        screen.findViewById<View>(R.id.layout6_view).performClick()
        assertEquals("请选择时间段", ShadowToast.getTextOfLatestToast())

        fun pick(field: Int, hour: Int) {
            screen.findViewById<View>(field).performClick()
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(hour, 0)
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        pick(R.id.layout6_time1, 9)
        pick(R.id.layout6_time2, 8)
        assertEquals("时间不能小于上一个时间", ShadowToast.getTextOfLatestToast())
        assertEquals("00:00", shown(screen.window.decorView, R.id.layout6_time2))
        pick(R.id.layout6_time2, 18)
        Thread.sleep(1100)
        screen.findViewById<View>(R.id.layout6_view).performClick()
        assertEquals("请选择星期", ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.layout6_view6).performClick()
        Thread.sleep(1100)
        screen.findViewById<View>(R.id.layout6_view).performClick()
        waitFor { device("D001")["sleepTimer"].asString == "{\"settings\":[{\"w\":\"09:00\",\"s\":\"18:00\"}],\"week\":[\"6\"]}" }

        // any complete windows are sent; one with only a start is refused
        fun send(vararg times: Pair<Int, Int>) {
            screen.findViewById<View>(R.id.layout6_cout).performClick()
            screen.findViewById<View>(R.id.layout6_view6).performClick()
            times.forEach { pick(it.first, it.second) }
            Thread.sleep(1100)
            screen.findViewById<View>(R.id.layout6_view).performClick()
        }
        send(R.id.layout6_time3 to 19, R.id.layout6_time4 to 20)
        waitFor { device("D001")["sleepTimer"].asString == "{\"settings\":[{\"w\":\"19:00\",\"s\":\"20:00\"}],\"week\":[\"6\"]}" }
        Thread.sleep(1100)
        send(R.id.layout6_time1 to 7, R.id.layout6_time3 to 19, R.id.layout6_time4 to 20)
        assertEquals("请选择时间段", ShadowToast.getTextOfLatestToast())
        Thread.sleep(1100)
        send(R.id.layout6_time1 to 7, R.id.layout6_time2 to 8, R.id.layout6_time5 to 21, R.id.layout6_time6 to 22)
        waitFor { device("D001")["sleepTimer"].asString == "{\"settings\":[{\"w\":\"07:00\",\"s\":\"08:00\"},{\"w\":\"21:00\",\"s\":\"22:00\"}],\"week\":[\"6\"]}" }
    }

    @Test
    fun detailsOfAnotherAgentsDeviceAreRefused() {
        agent(1002)
        val screen = Robolectric.buildActivity(DeviceDetailsActivity::class.java, intentOf<DeviceDetailsActivity>("deviceId" to 13, "deviceNo" to "S010")).setup().get()
        waitFor { screen.isFinishing }
        assertEquals("没有此设备管理权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bluetoothAndRemoteSendTheirCommandsToTheDevice() {
        agent(1002)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        BleManager.putDevice("AA:BB:CC:DD:EE:02", "D001") { server.bluetooth("D001", it) }
        val bluetooth = launch<BluetoothActivity>("mac" to "AA:BB:CC:DD:EE:02")
        waitFor { ShadowToast.getTextOfLatestToast() == "连接成功" }
        bluetooth.findViewById<View>(R.id.layout5_view1).performClick()
        waitFor { device("D001")["screen"]?.asString == "off" }
        bluetooth.finish()

        ShadowToast.reset()
        val remote = launch<RemoteActivity>("mac" to "AA:BB:CC:DD:EE:02")
        waitFor { ShadowToast.getTextOfLatestToast() == "连接成功" }
        remote.findViewById<View>(R.id.plus).performClick()
        remote.findViewById<View>(R.id.reduce).performClick()
        waitFor { commands("D001").size == 3 }
        assertEquals(listOf("24", "25"), device("D001")["commands"].asJsonArray.drop(1).map { (it as JsonObject)["sum"].asString })

        // without its permissions a screen closes; a key tapped before any connection is refused
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val closed = launch<RemoteActivity>("mac" to "AA:BB:CC:DD:EE:02")
        assertEquals(listOf(true, "未获得蓝牙权限，无法连接设备"), listOf(closed.isFinishing, ShadowToast.getTextOfLatestToast()))
        closed.findViewById<View>(R.id.plus).performClick()
        assertEquals("蓝牙未连接", ShadowToast.getTextOfLatestToast())
        assertTrue(launch<BluetoothActivity>("mac" to "AA:BB:CC:DD:EE:02").isFinishing)

        // a code without a Bluetooth address
        val refused = launch<BluetoothActivity>()
        assertTrue(refused.isFinishing)
        assertEquals("二维码中没有设备蓝牙地址", ShadowToast.getTextOfLatestToast())
        BleManager.removeDevice("AA:BB:CC:DD:EE:02")
    }

    @Test
    fun dataAndFinanceRenderAndWithdrawTakesTheBalance() {
        agent(1003)
        val data = launch<DataActivity>()
        assertEquals(68, data.findViewById<BGAProgressBar>(R.id.pb_main_demo).progress)
        assertEquals(7, (data.findViewById<LineChart>(R.id.chart1).data.getDataSetByIndex(0) as LineDataSet).values.size)
        launch<TestActivity>()

        val finance = launch<FinanceActivity>()
        assertNull(viewWithText(finance.window.decorView, "0.00"))
        assertTrue((finance.findViewById<LineChart>(R.id.chart2).data.getDataSetByIndex(0) as LineDataSet).values.isNotEmpty())
        Thread.sleep(500)
        waitFor { true }
        finance.findViewById<View>(R.id.layout4_view1).performClick()
        val withdraw = shadowOf(app).nextStartedActivity
        assertEquals(WithdrawActivity::class.java.name, withdraw.component!!.className)
        assertEquals(120.0, withdraw.getDoubleExtra("pay_num", 0.0), 0.0)

        agent(1002)
        val empty = launch<FinanceActivity>()
        Thread.sleep(500)
        waitFor { true }
        empty.findViewById<View>(R.id.layout4_view1).performClick()
        assertEquals("余额为0，不可提现", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
