package com.bradavo.config

import android.content.Intent
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bradavo.Backend
import com.bradavo.config.ui.view.act.PreviewActivity
import com.bradavo.config.ui.view.act.WebViewActivity
import com.bradavo.config.view.PinchImageView
import com.zk.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class ScreensTest : Backend() {

    @Test
    fun webViewLoadsTheNamedPage() {
        val intent = Intent(App.mContext, WebViewActivity::class.java).putExtra("name", "user_privacy")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<android.webkit.WebView>(R.id.mWebView)
        assertEquals("https://dowload.example//user_privacy.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun previewShowsTheListFromPosAndClosesOnTap() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp4"), ShadowMediaPlayer.MediaInfo(3000, 0))
        val intent = Intent(App.mContext, PreviewActivity::class.java)
            .putExtra("list", "[\"/sdcard/a.png\",\"/sdcard/b.mp4\",\"/sdcard/c.jpg\"]").putExtra("pos", 1)
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }
        assertTrue(pages.any { it is VideoView })
        val picture = pages.first { it is ImageView }
        assertTrue(picture is PinchImageView)
        picture.performClick()
        assertTrue(activity.isFinishing)
    }
}
