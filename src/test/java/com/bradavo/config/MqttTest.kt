/*
 * Exercises AppService, started with an int "type" extra, and the MQTT link behind it. Type 2 logs
 * out: stored profile values are reset, the network flag drops and the MQTT session closes, so a
 * later login receives only its own messages. Type 1 logs in: the service connects, point-to-point
 * messages travel both ways on choco/p2p/<client id> topics, and arriving messages are posted on
 * RxBus under "mqtt". Notice messages become notifications, and an update check follows. device()
 * connects an extra Paho client that plays a station.
 */
package com.bradavo.config

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.bradavo.Backend
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.AppService
import com.bradavo.config.config.RxBus
import com.bradavo.config.mqtt.Config
import com.bradavo.config.mqtt.MqttSimple
import com.bradavo.user.ui.view.act.OrderActivity
import com.google.gson.JsonObject
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import update.UpdateAppActivity
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MqttTest : Backend() {
    private val app get() = App.mContext as Application

    /**
     * Passes type both as the intent extra and as the start id.
     */
    private fun startService(type: Int) =
        Robolectric.buildService(AppService::class.java, Intent(app, AppService::class.java).putExtra("type", type))
            .create().startCommand(0, type)

    /**
     * MemoryPersistence keeps the client's in-flight state in memory, so no files are written.
     */
    private fun device(name: String) = MqttClient(server.mqttUri(), name, MemoryPersistence()).apply { connect() }

    @Test
    fun logoutClearsTheStoredProfileAndClosesTheConnectionForTheNextUser() {
        login(1001)
        App.kv.encode("nickname", "小明")
        App.kv.encode("identity", 2)
        connectMqtt()
        // Paho's service reports the finished disconnect (the app no longer listens once it unregistered)
        var closed = false
        // Listens on the local broadcast channel that MqttService uses for its callbacks.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                closed = closed || intent.getStringExtra("MqttService.callbackAction") == "disconnect"
            }
        }, IntentFilter("MqttService.callbackToActivity.v0"))
        startService(2)
        // restarted by the system after the process was killed, the service gets no intent
        Robolectric.buildService(AppService::class.java).create().get().onStartCommand(null, 0, 2)
        // Logout resets userId and identity to 0 and clears the nickname.
        assertEquals(0, App.kv.decodeInt("userId"))
        assertEquals("", App.kv.decodeString("nickname"))
        assertEquals(0, App.kv.decodeInt("identity"))
        // App.getNetwork() reports false once logged out.
        assertFalse(App.getNetwork())
        waitFor { closed }

        // the next login (AppService type 1, on the same MqttService) connects as that user
        login(1004)
        connectMqtt(sameService = true)
        val events = mutableListOf<EventBean>()
        RxBus.observe<EventBean>().subscribe { events.add(it) }
        // a message for the former user no longer reaches this phone; the one sent after it for 1004 does
        server.publishToUser(1001, JsonObject().apply { addProperty("type", "paySuccess"); addProperty("userId", 1001) })
        server.publishToUser(1004, JsonObject().apply { addProperty("type", "paySuccess"); addProperty("userId", 1004) })
        waitFor { events.any { it.key == "mqtt" && "\"userId\":1004" in it.content.toString() } }
        // Checked only after 1004's message arrived, which was published after 1001's.
        assertFalse(events.any { "\"userId\":1001" in it.content.toString() })
    }

    @Test
    fun loginServiceConnectsDeliversMessagesAndChecksForUpdates() {
        bindMqttService()
        startService(1)
        // The login counts as connected once App.getNetwork() turns true.
        waitFor { App.getNetwork() }
        val events = mutableListOf<EventBean>()
        RxBus.observe<EventBean>().subscribe { events.add(it) }

        val station = device("GID-choco@@@S001an")
        // Holds one message; poll waits up to 5 seconds for the station to receive it.
        val received = ArrayBlockingQueue<String>(1)
        station.subscribe("choco/p2p/GID-choco@@@S001an") { _, m -> received.add(String(m.payload)) }
        MqttSimple.publishMessagep2p("{\"type\":\"diverge\"}", "GID-choco@@@S001an")
        assertEquals("{\"type\":\"diverge\"}", received.poll(5, TimeUnit.SECONDS))
        // A successful publish is reported on RxBus as p2p_publish with "success".
        waitFor { events.any { it.key == "p2p_publish" } }
        assertEquals("success", events.first { it.key == "p2p_publish" }.content)

        // A message to the app's own topic is reposted on RxBus under "mqtt" with its payload
        // unchanged.
        station.publish("choco/p2p/${Config.clientId}", "{\"type\":\"paySuccess\"}".toByteArray(), 0, false)
        waitFor { events.any { it.key == "mqtt" } }
        assertEquals("{\"type\":\"paySuccess\"}", events.first { it.key == "mqtt" }.content)

        // A notice message becomes a notification titled from its title field, on a channel named
        // Choco.
        station.publish("choco/p2p/${Config.clientId}",
            "{\"type\":\"notice\",\"title\":\"订单通知\",\"content\":\"充电宝归还成功\"}".toByteArray(), 0, false)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitFor { shadowOf(manager).allNotifications.isNotEmpty() }
        val notification = shadowOf(manager).allNotifications[0]
        assertEquals("订单通知", shadowOf(notification).contentTitle)
        assertEquals("Choco", shadowOf(manager).notificationChannels.first().name)
        // The notification's intent opens NotificaActivity, which finishes at once after opening
        // OrderActivity on tab 0.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificaActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(NotificaActivity::class.java, opened).setup().get()
        assertTrue(screen.isFinishing)
        // the update check (5 s after the start) may have opened its screen before or after this one
        assertEquals(0, started(OrderActivity::class.java)!!.getIntExtra("tab", -1))
        station.disconnect()

        waitFor(15) { started(UpdateAppActivity::class.java) != null }
    }
}
