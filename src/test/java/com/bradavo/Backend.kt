package com.bradavo

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.bradavo.config.App
import com.bradavo.server.ChocoServer
import org.eclipse.paho.android.service.MqttService
import androidx.core.os.bundleOf
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The backend stand-in and the broker, started once for all tests; the settings point the app at them. */
abstract class Backend {
    @Before
    fun resetBackend() {
        server.reset()
        // a new process would start with these unset; Robolectric keeps the App class between tests
        App.ossinit = false
        App.ossAccelerateinit = false
    }

    companion object {
        val server: ChocoServer by lazy {
            ChocoServer(ChocoServer.freePort(), ChocoServer.freePort()).start().also {
                System.setProperty("choco.server", it.url())
                System.setProperty("choco.mqtt", it.mqttUri())
            }
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server.reset()
        }

        /** Runs the main looper until [done] holds (answers arrive on other threads). */
        fun waitFor(seconds: Int = 10, done: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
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
            App.kv.encode("userId", userId)
            App.kv.encode("babaCoin", user["babaCoin"].asDouble)
            App.kv.encode("babaBean", user["babaBean"].asDouble)
        }

        /** The host's part of binding Paho's MqttService, as a phone does it. */
        fun bindMqttService() {
            val service = Robolectric.buildService(MqttService::class.java).create().get()
            shadowOf(App.mContext as Application).setComponentNameAndServiceForBindService(
                ComponentName(App.mContext, MqttService::class.java), service.onBind(Intent()))
        }
    }
}
