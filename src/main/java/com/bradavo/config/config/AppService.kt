/*
 * Acts on commands sent by intent: type 1 opens an MQTT connection and schedules a one-off update
 * check, while type 2 wipes the stored user profile in App.kv and closes the MQTT connection if
 * App reports the network as up. Binding is not offered, since onBind returns null.
 */
package com.bradavo.config.config

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.IBinder
import com.bradavo.config.App
import com.bradavo.config.mqtt.Config
import com.bradavo.config.mqtt.MqttSimple
import java.util.Timer
import java.util.TimerTask
import org.eclipse.paho.android.service.MqttAndroidClient

class AppService : Service() {
    private val NOTIFICATION_CHANNEL_NAME = "BackgroundLocation"
    private var notificationManager: NotificationManager? = null
    var isCreateChannel = false
    private var mAllowRebind = false
    /**
     * Set after the first type 1 command, so later type 1 commands to the same service instance do
     * not schedule the update check again.
     */
    var updateScheduled = false

    override fun onCreate() {

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onUnbind(intent: Intent): Boolean {
        return mAllowRebind
    }

    override fun onRebind(intent: Intent) {}

    override fun onDestroy() {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.extras
        // A missing intent or extra gives null, which matches neither branch, so the command does
        // nothing.
        val type = bundle?.get("type") as Int?
        if (type == 1) {
            // Each type 1 command replaces the shared client in MqttSimple, so the type 2 branch
            // disconnects whichever client was created last.
            MqttSimple.mqttAndroidClient = MqttAndroidClient(
                applicationContext,
                Config.serverUri, Config.clientId
            )
            MqttSimple(MqttSimple.mqttAndroidClient).connect()
            if (!updateScheduled) {
                // Runs updateApp 5000 ms later on the Timer's own thread, with showLatest false so
                // no toast appears when the app is current.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        AppModel.updateApp(this@AppService.getVersionName(), false)
                    }
                }, 5000)
                updateScheduled = true
            }
        } else if (type == 2) {
            // Each profile key is reset to 0, 0.0 or an empty string, keeping the type it is
            // stored with.
            App.kv.encode("userId", 0)
            App.kv.encode("nickname", "")
            App.kv.encode("avatar", "")
            App.kv.encode("mobile", "")
            App.kv.encode("sex", 0)
            App.kv.encode("wechatBindingFlag", 0)
            App.kv.encode("alipayBindingFlag", 0)

            App.kv.encode("user_type", "")

            App.kv.encode("babaCoin", 0.0)
            App.kv.encode("babaBean", 0.0)

            App.kv.encode("identityFlag", 0)
            App.kv.encode("identity", 0)
            if (App.getNetwork()) {
                MqttSimple.mqttAndroidClient.disconnect()
                MqttSimple.mqttAndroidClient.unregisterResources()
                App.setNetwork(false)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /** 获取版本名 */
    private fun getVersionName(): String {
        // 获取packagemanager的实例
        val packageManager: PackageManager = getPackageManager()
        // getPackageName()为应用包名，0表示不附加任何标志
        try {
            val packInfo: PackageInfo = packageManager.getPackageInfo(getPackageName(), 0)
            // On lookup failure the stack trace is printed and "" is returned instead.
            return packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }
}
