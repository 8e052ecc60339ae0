/*
 * Checks AppModel's update check and its OSS upload setup. updateApp compares the installed
 * version it is given with the server's latest, 1.1.0. An older version opens UpdateAppActivity
 * with the new version name and notes, an equal one toasts only when the user asked, and an
 * unreadable one does nothing. ossToken fetches credentials and sets App.ossinit, after which
 * OSS.put reports each upload on RxBus under the key "oss_type".
 */
package com.bradavo.config

import android.app.Application
import android.widget.TextView
import com.bradavo.Backend
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.AppModel
import com.bradavo.config.config.OSS
import com.bradavo.config.config.RxBus
import com.lzy.okgo.OkGo
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import update.UpdateAppActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppModelTest : Backend() {
    private val app get() = App.mContext as Application

    @Test
    fun showsTheUpdateDialogForAnOlderVersion() {
        // 1.0.3 is older than 1.1.0, so the update screen opens even for a check the user did not
        // ask for.
        AppModel.updateApp("1.0.3", false)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UpdateAppActivity::class.java.name, intent.component!!.className)
        // The started intent is launched by hand to read the version and notes it shows.
        val dialog = Robolectric.buildActivity(UpdateAppActivity::class.java, intent).setup().get()
        assertEquals("V1.1.0", dialog.findViewById<TextView>(R.id.tv_version_name).text.toString())
        assertEquals("新增霸屏视频推荐\n修复充电宝归还后订单未刷新的问题\n优化地图定位速度\n",
            dialog.findViewById<TextView>(R.id.tv_update_content).text.toString())
    }

    @Test
    fun saysLatestOnlyWhenTheUserAsked() {
        // The unrequested call shows nothing, so only the requested call's toast is counted.
        AppModel.updateApp("1.1.0", false)
        AppModel.updateApp("1.1.0", true)
        waitFor { ShadowToast.shownToastCount() == 1 }
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun ignoresAnAnswerItCannotRead() {
        AppModel.updateApp("v-next", false)
        // Sleeps first so a late answer would have arrived before checking that nothing acted on
        // it.
        Thread.sleep(500)
        waitFor { true }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun uploadsThroughOssOnceTheTokenIsIn() {
        val events = mutableListOf<Any>()
        RxBus.observe<EventBean>().filter { it.key == "oss_type" }.subscribe { events.add(it.content) }
        AppModel.ossToken()
        waitFor { App.ossinit }
        val file = File(app.cacheDir, "head.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        OSS.put("app/head/hd_7.png", file.path)
        waitFor { events.isNotEmpty() }
        assertEquals("UploadSuccess", events[0])
        // The uploaded bytes reach the server's object store under the same key.
        assertArrayEquals(byteArrayOf(1, 2, 3), server.objects["app/head/hd_7.png"])
        // A path with no file behind it yields UploadFailure as the second event.
        OSS.put("app/head/missing.png", File(app.cacheDir, "missing.png").path)
        waitFor { events.size == 2 }
        assertEquals("UploadFailure", events[1])
    }

    @Test
    fun aFailedTokenRequestLeavesOssUninitialised() {
        App.ossinit = false
        // Redirects every OkGo request to port 1 on localhost, where the connection fails, so the
        // token request errors.
        OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().url("http://127.0.0.1:1/").build())
        }.build())
        AppModel.ossToken()
        Thread.sleep(500)
        waitFor { true }
        assertFalse(App.ossinit)
    }
}
