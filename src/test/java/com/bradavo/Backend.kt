package com.bradavo

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.bradavo.config.App
import com.bradavo.server.ChocoServer
import org.eclipse.paho.android.service.MqttService
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The backend stand-in and the broker, started once for all tests; the settings point the app at them. */
abstract class Backend {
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

        /** The host's part of binding Paho's MqttService, as a phone does it. */
        fun bindMqttService() {
            val service = Robolectric.buildService(MqttService::class.java).create().get()
            shadowOf(App.mContext as android.app.Application).setComponentNameAndServiceForBindService(
                ComponentName(App.mContext, MqttService::class.java), service.onBind(Intent()))
        }
    }
}
