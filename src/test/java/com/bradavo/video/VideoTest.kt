/*
 * Tests the video feed end to end under Robolectric. It gives twelve media URLs to the shadow
 * player, connects through Backend and hosts VideoIndexFragment in a bare activity. It then drives
 * the vertical pager, where page i plays url(12 - i): page 0 plays v12 and page 10 plays v02.
 * Along the way it checks that paging near the end grows the feed from 10 to 12 pages, that a like
 * reaches device D002's server row, and that a header tap or an activity pause pauses playback.
 */
package com.bradavo.video

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bradavo.Backend
import com.bradavo.video.adapter.TiktokAdapter
import com.bradavo.video.config.VerticalViewPager
import com.bradavo.video.ui.view.fragment.VideoIndexFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.BaseVideoView

@RunWith(RobolectricTestRunner::class)
class VideoTest : Backend() {
    /**
     * Zero-pads to two digits, so url(3) ends in v03.mp4.
     */
    private fun url(i: Int) = "https://media-bucket.example/dominat_screen/v%02d.mp4".format(i)

    /** The player on the page shown, as the fragment placed it. */
    private fun player(pager: VerticalViewPager): BaseVideoView<*> {
        // Only attached pages are searched, matched by mPosition, so this throws while the current
        // page is not yet laid out.
        val page = (0 until pager.childCount).map { pager.getChildAt(it).tag as TiktokAdapter.ViewHolder }
            .first { it.mPosition == pager.currentItem }
        return page.mPlayerContainer.getChildAt(0) as BaseVideoView<*>
    }

    private fun playing(pager: VerticalViewPager) =
        BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }.get(player(pager))

    @Test
    fun feedPlaysPagesLoadsMoreLikesAndPauses() {
        (1..12).forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(it)), ShadowMediaPlayer.MediaInfo(10000, 0)) }
        connectMqtt()
        val tab = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = VideoIndexFragment.newInstance()
        tab.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pager = fragment.requireView().findViewById<VerticalViewPager>(R.id.mViewPager)
        // a like before the feed has come
        fragment.requireView().findViewById<View>(R.id.dy_like_button).performClick()
        // runCatching covers the time before the current page exists, when player() throws.
        waitFor { pager.adapter!!.count == 10 && pager.childCount > 0 && runCatching { playing(pager) }.getOrNull() == url(12) }
        waitFor { player(pager).isPlaying }

        pager.currentItem = 1
        waitFor { playing(pager) == url(11) }
        pager.currentItem = 8
        // Reaching page 8 of 10 must load two more pages.
        waitFor { pager.adapter!!.count == 12 }
        pager.currentItem = 10
        Thread.sleep(500)
        waitFor { playing(pager) == url(2) }
        // Paging on to 10 must not load again.
        assertEquals(12, pager.adapter!!.count)

        fragment.requireView().findViewById<View>(R.id.dy_like_button).performClick()
        waitFor { server.row("devices", "deviceNo", "D002").has("likes") }

        waitFor { player(pager).isPlaying }
        fragment.requireView().findViewById<View>(R.id.iv_header).performClick()
        assertEquals(BaseVideoView.STATE_PAUSED, player(pager).currentPlayState)
        player(pager).start()
        waitFor { player(pager).isPlaying }
        tab.pause()
        assertEquals(BaseVideoView.STATE_PAUSED, player(pager).currentPlayState)
    }
}
