package com.bradavo

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradavo.config.mqtt.Config
import com.bradavo.config.mqtt.MqttSimple
import org.eclipse.paho.android.service.MqttAndroidClient
import com.bradavo.config.App
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import io.reactivex.disposables.Disposable
import com.bradavo.server.ChocoServer
import com.lzy.okgo.OkGo
import org.eclipse.paho.android.service.MqttService
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The backend stand-in and the broker, started once for all tests; the settings point the app at them. */
abstract class Backend {
    @Before
    fun resetBackend() {
        // Each test starts from the server's initial data.
        server.reset()
        // a new process would start with these unset, an empty bus and no dialog; Robolectric keeps them between tests
        App.ossinit = false
        App.ossAccelerateinit = false
        // RxBus is a singleton. Subscribers left from an earlier test would otherwise receive this
        // test's events.
        val bus = RxBus::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }.get(RxBus) as HashMap<*, *>
        bus.values.forEach { (it as Disposable).dispose() }
        bus.clear()
        DialogView::class.java.getDeclaredField("waitDialog").apply { isAccessible = true }.set(DialogView, null)
    }

    /** Closes this test's MQTT connection: the next test's app connects with the same client id. */
    @After
    fun disconnectMqtt() {
        // If the client was never assigned, no test has connected yet. A client from an earlier
        // test is skipped while the network flag is false.
        val client = try {
            MqttSimple.mqttAndroidClient
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        if (App.getNetwork()) {
            val done = client.disconnect()
            // Disconnect is asynchronous. Wait up to 5 s for its token.
            waitFor(5) { done.isComplete }
            // Paho calls connectionLost only on unexpected loss, so the flag is cleared here by
            // hand.
            App.setNetwork(false)
        }
    }

    private val startedScreens = mutableListOf<Intent>()

    /** The last start of [screen] in this test so far, whatever other screens the app started before or after it. */
    fun started(screen: Class<*>): Intent? {
        // nextStartedActivity removes each intent it returns. They are kept here so later calls in
        // the same test still see them. The sequence ends at the first null.
        startedScreens += generateSequence { shadowOf(App.mContext as Application).nextStartedActivity }
        return startedScreens.lastOrNull { it.component!!.className == screen.name }
    }

    companion object {
        val server: ChocoServer by lazy {
            // Started on first use and kept for the whole run. The properties are set before any
            // caller gets the server.
            ChocoServer(ChocoServer.freePort(), ChocoServer.freePort()).start().also {
                System.setProperty("choco.server", it.url())
                System.setProperty("choco.mqtt", it.mqttUri())
            }
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Forces the lazy start before a test's app setup reads the properties.
            server.reset()
        }

        /** Runs the main looper, then again until [done] holds (answers arrive on other threads). */
        fun waitFor(seconds: Int = 10, done: () -> Boolean) {
            // For example, 10 seconds gives a deadline 10000 ms from now.
            val end = System.currentTimeMillis() + seconds * 1000
            // Pending main-thread work runs before done is first checked.
            shadowOf(Looper.getMainLooper()).idle()
            while (!done()) {
                // The latest toast often shows what the app reported instead of the awaited
                // result.
                check(System.currentTimeMillis() < end) { "timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() }
                shadowOf(Looper.getMainLooper()).idle()
                // Gives other threads time to deliver answers between checks.
                Thread.sleep(20)
            }
        }

        /** Runs the main looper until every request the app sent is answered and its answer handled: no older answer lands later. */
        fun answered() {
            // A finished call posts its callback to the main looper, so the looper is idled again
            // after the count reaches 0.
            waitFor { OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Pulls a still list down to refresh it, or up to load [more], as a finger does; returns once it is still again and its answers are handled. */
        fun pull(list: SmartRefreshLayout, more: Boolean = false) {
            // Advancing the clock 200 ms at a time lets refresh animations end. A pull is only
            // started on a still list.
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); list.state == RefreshState.None }
            if (more) list.autoLoadMore() else list.autoRefresh()
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); list.state == RefreshState.None }
            answered()
        }

        /** The server's [rows] are gone, so the list's first page comes back empty and the list empties; back again, a refresh and each load more show [pages] rows. */
        fun emptiedThenPaged(refresh: SmartRefreshLayout, list: RecyclerView, rows: String, vararg pages: Int) {
            val all = server.data.remove(rows)
            // The key is replaced with an empty array so the server answers with no rows instead
            // of failing.
            server.data.add(rows, JsonArray())
            pull(refresh)
            assertEquals(0, list.adapter!!.itemCount)
            server.data.add(rows, all)
            pages.forEachIndexed { i, n ->
                pull(refresh, more = i > 0)
                assertEquals(n, list.adapter!!.itemCount)
            }
        }

        /** Starts an Activity as the system would, with these extras. */
        inline fun <reified T : Activity> launch(vararg extras: Pair<String, Any>): T =
            Robolectric.buildActivity(T::class.java, intentOf<T>(*extras)).setup().get()

        inline fun <reified T : Activity> intentOf(vararg extras: Pair<String, Any>): Intent =
            Intent(App.mContext, T::class.java).putExtras(bundleOf(*extras))

        /** The Activity the app last asked the system to start, started (the host's part). */
        fun startNext(): Activity {
            val intent = shadowOf(App.mContext as Application).nextStartedActivity
            return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        }

        /** The user logged in, as the login screens store it. */
        fun login(userId: Int) {
            val user = server.user(userId)
            // Stores only the fields the tests rely on, under the same keys ThirdLogin uses.
            App.kv.encode("userId", userId)
            App.kv.encode("babaCoin", user["babaCoin"].asDouble)
            App.kv.encode("babaBean", user["babaBean"].asDouble)
        }

        /** Connects the app's MQTT client as the stored user, as AppService type 1 does (without its update check), through a new MqttService unless [sameService]. */
        fun connectMqtt(sameService: Boolean = false) {
            if (!sameService) bindMqttService()
            // A new client each time, but always with the same client id.
            MqttSimple.mqttAndroidClient = MqttAndroidClient(App.mContext, Config.serverUri, Config.clientId)
            MqttSimple(MqttSimple.mqttAndroidClient).connect()
            // connectComplete sets the network flag, so this returns once subscribed.
            waitFor { App.getNetwork() }
        }

        /** The first view under [root] that shows [text]. */
        fun viewWithText(root: View, text: String): View? = when {
            root is TextView && root.text.toString() == text -> root
            // Depth first, with children in layout order.
            root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
            else -> null
        }

        /** Measures and lays out a view as a 1080 x 1920 screen would. */
        fun layOut(view: View) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
        }

        /** The host's part of binding Paho's MqttService, as a phone does it. */
        fun bindMqttService() {
            // Robolectric binds no service by itself. Registering this binder lets
            // MqttAndroidClient's bind reach a real MqttService.
            val service = Robolectric.buildService(MqttService::class.java).create().get()
            shadowOf(App.mContext as Application).setComponentNameAndServiceForBindService(
                ComponentName(App.mContext, MqttService::class.java), service.onBind(Intent()))
        }
    }
}
