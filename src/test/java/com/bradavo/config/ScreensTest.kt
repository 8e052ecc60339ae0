/*
 * Covers three shared screens and one text helper. WebViewActivity loads a page chosen by name,
 * and PreviewActivity pages through a JSON list of media paths from a start position.
 * SpannableHelper turns part of a TextView into a link. The link test sends raw touch events and
 * moves the main looper clock, so taps, long presses, releases elsewhere and cancels can be told
 * apart.
 */
package com.bradavo.config

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.dc.spannablehelper.ChangeItem
import com.dc.spannablehelper.SpannableHelper
import com.dc.spannablehelper.TextClickListener
import java.time.Duration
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
        // The name extra selects the page; the expected URL is a fixed base followed by the name
        // and .html.
        val intent = Intent(App.mContext, WebViewActivity::class.java).putExtra("name", "user_privacy")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<android.webkit.WebView>(R.id.mWebView)
        assertEquals("https://dowload.example//user_privacy.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun previewShowsTheListFromPosAndClosesOnTap() {
        // Gives the video path a 3000 ms duration so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp4"), ShadowMediaPlayer.MediaInfo(3000, 0))
        val intent = Intent(App.mContext, PreviewActivity::class.java)
            .putExtra("list", "[\"/sdcard/a.png\",\"/sdcard/b.mp4\",\"/sdcard/c.jpg\"]").putExtra("pos", 1)
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        // The Banner's first child is the ViewPager that holds the pages.
        val pager = activity.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // With the current item in the middle, ViewPager's default offscreen limit of one keeps
        // all three pages as children.
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }
        assertTrue(pages.any { it is VideoView })
        val picture = pages.first { it is ImageView }
        assertTrue(picture is PinchImageView)
        // Tapping an image page closes the preview.
        picture.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkIsClickedOrLongPressedOnceAndNotOnceTheFingerLeftIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        var longClicks = 0
        // The TextView's own long-click listener counts long presses made on the link.
        val text = TextView(host).apply { text = "请阅读用户协议"; setOnLongClickListener { longClicks++; true } }
        host.setContentView(text)
        layOut(host.window.decorView)
        // Colours the link text blue and makes it clickable; each click reports the matched text.
        SpannableHelper.with(text, text.text.toString()).addChangeItem(ChangeItem("用户协议", ChangeItem.Type.COLOR, Color.BLUE, true))
            .setTextClickListener(object : TextClickListener {
                override fun onTextClick(clickContent: String) {
                    clicks += clickContent
                }
            }).build()
        // Touches 2 px right of the start of the given character and 5 px below the top padding;
        // in the seven-character text, offset 4 falls inside the link, which starts at 3, and
        // offset 0 on plain text.
        fun touch(action: Int, offset: Int) = text.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
            text.totalPaddingLeft + text.layout.getPrimaryHorizontal(offset) + 2f, text.totalPaddingTop + 5f, 0))
        // Advances the main looper clock by one second, past the platform long-press timeout.
        fun hold() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A quick press and release on the link gives one click and no long click.
        touch(MotionEvent.ACTION_DOWN, 4); touch(MotionEvent.ACTION_UP, 4); hold()
        assertEquals(listOf(1, 0), listOf(clicks.size, longClicks))
        // held: a long click, and no click on release
        touch(MotionEvent.ACTION_DOWN, 4); hold(); touch(MotionEvent.ACTION_UP, 4)
        assertEquals(listOf(1, 1), listOf(clicks.size, longClicks))
        // released over plain text, or taken over by a parent: neither
        touch(MotionEvent.ACTION_DOWN, 4); touch(MotionEvent.ACTION_UP, 0); hold()
        touch(MotionEvent.ACTION_DOWN, 4); touch(MotionEvent.ACTION_CANCEL, 4); hold()
        assertEquals(listOf(1, 1), listOf(clicks.size, longClicks))
    }
}
