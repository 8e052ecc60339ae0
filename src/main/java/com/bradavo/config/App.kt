/*
 * Sets up process-wide services when the application starts and keeps shared state in the
 * companion object. onCreate stores the context, opens MMKV storage, reads the Android ID, and
 * initialises OkGo, ARouter, BLE, the updater and the WeChat API, in that order. Companion fields
 * declared lateinit throw if they are read before onCreate runs.
 */
package com.bradavo.config

import android.app.Application
import android.content.Context
import android.provider.Settings
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.lzy.okgo.OkGo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import update.UpdateAppUtils

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // MMKV.initialize has to run before defaultMMKV can return a store.
        MMKV.initialize(this)
        kv = MMKV.defaultMMKV()
        // Settings may return null, which is stored as an empty string.
        AndroidID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        OkGo.getInstance().init(this)
        // 设置 choco.server 时，所有请求发往该服务器（保留路径与参数）
        System.getProperty("choco.server")?.let { server ->
            val base = HttpUrl.get(server)
            OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
                val url = chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }.build())
        }
        ARouter.init(this)
        BleManager.getInstance().init(this)
        UpdateAppUtils.init(this)
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        wxapi.registerApp(WX_APP_ID)
    }

    companion object {
        const val WX_APP_ID = "wx0choco0app0id"
        lateinit var kv: MMKV
        lateinit var mContext: Context
        lateinit var wxapi: IWXAPI
        var AndroidID = ""
        var ossinit = false
        var ossAccelerateinit = false
        @JvmField
        var lat: Double? = null
        @JvmField
        var lng: Double? = null
        var VersionName = ""
        var ScreenWidth = 0
        var widthPixels = 0
        var heightPixels = 0
        var mCurrentIndex = 0
        private var wxtype = 0
        private var network = false

        @JvmStatic
        fun getAppContext(): Context = mContext

        /**
         * Both return 0.0 while no location has been stored.
         */
        fun getLat(): Double = lat ?: 0.0
        fun getLng(): Double = lng ?: 0.0

        /** 1 = 微信绑定, 0 = 微信登录 */
        fun setWxtype(type: Int) {
            wxtype = type
        }

        fun getWxtype() = wxtype

        /** MQTT 是否已连接 */
        fun setNetwork(connected: Boolean) {
            network = connected
        }

        fun getNetwork() = network
    }
}
