/*
 * Checks the launch flow and the main screen: a first start with the three-page guide, later
 * starts that count down or skip, the main screen's tabs and video player, and the role switch
 * that rebuilds main. Each test writes App.kv keys (userId, one, identity, user_type) or calls
 * login before building a screen, because the screens read them when created. started() then
 * drains the application's started-activity queue to show where navigation went.
 */
package com.bradavo.qiaokeapp

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.bradavo.Backend
import com.bradavo.agent.view.fragment.AgentIndexFragment
import com.bradavo.choco.ui.view.fragment.ChocoIndexFragment
import com.bradavo.config.App
import com.bradavo.config.config.AppService
import com.bradavo.user.ui.view.act.LoginActivity
import com.bradavo.video.ui.view.fragment.VideoIndexFragment
import com.zk.banner.Banner
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import update.UpdateAppActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : Backend() {
    private val app get() = App.mContext as Application
    /**
     * Takes every pending started intent and keeps only the class names. Calling it empties the
     * queue, so a later call sees only starts made after it.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
    /**
     * The Banner's first child is cast to the ViewPager whose page count and current page the
     * guide tests drive.
     */
    private fun guide(start: StartActivity) = start.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager

    /** The program as a phone starts it: the manifest's launcher activity. */
    private fun start(): StartActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Builds the very class the manifest marks as launcher, with the launch intent itself.
        // setup() takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<StartActivity>, launch).setup().get()
    }

    /** The main screen, its video tab able to play the seeded feed. */
    private fun main(): MainActivity {
        (1..12).forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media-bucket.example/dominat_screen/v%02d.mp4".format(it)), ShadowMediaPlayer.MediaInfo(10000, 0)) }
        // The media infos registered on the line above let the shadow player prepare each of the
        // 12 feed URLs with a 10000 ms duration. They have to be registered before the activity is
        // built.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * fragList is indexed by tab: 0 is the home tab, 1 the video tab, 2 the Me tab in these tests.
     */
    private fun pages(main: MainActivity) = main.findViewById<ViewPager2>(R.id.viewPager).adapter as AdapterFragmentPager

    @Test
    fun firstStartShowsTheGuideWhoseLastPageLeadsToLogin() {
        // With userId 0 and one=true, the start screen treats this as a first run: a three-page
        // guide and a hidden countdown label.
        App.kv.encode("userId", 0)
        App.kv.encode("one", true)
        val start = start()
        assertEquals(3, guide(start).adapter!!.count)
        assertEquals(View.GONE, start.findViewById<View>(R.id.outlets_txt).visibility)
        // The button turns visible only on page index 2, the last of the 3 pages.
        guide(start).currentItem = 2
        val button = start.findViewById<View>(R.id.but)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(listOf(LoginActivity::class.java.name), started())
        assertTrue(start.isFinishing)
        // Passing the guide clears the first-run flag. Reading it with default true shows that
        // false was actually written.
        assertEquals(false, App.kv.decodeBool("one", true))
    }

    @Test
    fun laterStartCountsDownToMainWithAStoredUserAndSkipsToLoginWithout() {
        login(1001)
        App.kv.encode("one", false)
        val start = start()
        assertEquals(1, guide(start).adapter!!.count)
        // After 1.5 s of looper time the countdown label reads 跳过 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("跳过 4", start.findViewById<TextView>(R.id.outlets_txt).text.toString())
        // The start screen has asked for AppService with type 1. That intent is run through a
        // built service, and the test waits for App.getNetwork(), before the rest of the countdown
        // elapses.
        val service = shadowOf(app).nextStartedService
        assertEquals(1, service.getIntExtra("type", 0))
        bindMqttService()
        Robolectric.buildService(AppService::class.java, service).create().startCommand(0, 1)
        waitFor { App.getNetwork() }
        // Four more seconds of looper time let the countdown end, which opens only MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf(MainActivity::class.java.name), started())

        // With userId cleared, a tap on the countdown label goes to login instead of main and
        // finishes the start screen.
        App.kv.encode("userId", 0)
        val skipped = start()
        skipped.findViewById<View>(R.id.outlets_txt).performClick()
        assertEquals(listOf(LoginActivity::class.java.name), started())
        assertTrue(skipped.isFinishing)
        // the service's update check (5 s after its start) opens its screen here, not in a later test
        waitFor(15) { started().contains(UpdateAppActivity::class.java.name) }
    }

    @Test
    fun mainHasThreeTabsPausesTheVideoWhenLeftAndAsksBeforeExit() {
        login(1001)
        // identity 0 gives the user home (ChocoIndexFragment) as tab 0. Identity 2 gives the agent
        // home in the role test below.
        App.kv.encode("identity", 0)
        val main = main()
        val bar = main.findViewById<AnimatedBottomBar>(R.id.bottom_bar)
        assertEquals(3, bar.tabCount)
        assertTrue(pages(main).fragList[0] is ChocoIndexFragment)
        val video = pages(main).fragList[1] as VideoIndexFragment
        // mVideoView is private, so it is read by reflection on each check. The later wait casts
        // it as nullable because the player may not exist before the feed arrives.
        val player = VideoIndexFragment::class.java.getDeclaredField("mVideoView").apply { isAccessible = true }
        // the feed arrives while the home tab is shown: nothing plays behind it
        waitFor { video.view?.findViewById<ViewPager>(R.id.mViewPager)?.adapter?.count == 10 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(!(player.get(video) as xyz.doikki.videoplayer.player.BaseVideoView<*>).isPlaying)
        // Selecting tab 1 without animation moves the ViewPager2 to 1 and starts playback. Moving
        // on to tab 2 pauses it again.
        bar.selectTabAt(1, false)
        assertEquals(1, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        waitFor { (player.get(video) as xyz.doikki.videoplayer.player.BaseVideoView<*>?)?.isPlaying == true }
        bar.selectTabAt(2, false)
        assertTrue(!(player.get(video) as xyz.doikki.videoplayer.player.BaseVideoView<*>).isPlaying)

        // The first back press only shows the main_set toast and keeps the activity open.
        main.onBackPressed()
        assertEquals(main.getString(R.string.main_set), ShadowToast.getTextOfLatestToast())
        assertTrue(!main.isFinishing)
    }

    @Test
    fun switchingRoleRebuildsMainWithTheAgentHome() {
        login(1002)
        // user_type agent makes the switch screen offer the agent role; identity starts at 0.
        App.kv.encode("user_type", "agent")
        App.kv.encode("identity", 0)
        val main = main()
        val me = pages(main).fragList[2].requireView()
        me.findViewById<View>(R.id.layout2_icon5).performClick()
        val switch = startNext() as Switch
        assertEquals("切换为“代理”身份", switch.findViewById<TextView>(R.id.switch_view).text.toString())
        switch.findViewById<View>(R.id.switch_flot).performClick()
        assertTrue(switch.isFinishing)
        // switch_flot closes the switch screen and leaves identity unchanged at 0.
        assertEquals(0, App.kv.decodeInt("identity", 0))

        // A 1.1 s real-time pause separates the two taps on the same entry. Thread.sleep advances
        // the wall clock, not the looper's.
        Thread.sleep(1100)
        me.findViewById<View>(R.id.layout2_icon5).performClick()
        val again = startNext() as Switch
        again.findViewById<View>(R.id.switch_view).performClick()
        // switch_view stores identity 2, finishes main and starts a fresh MainActivity whose tab 0
        // is AgentIndexFragment.
        assertEquals(2, App.kv.decodeInt("identity", 0))
        assertTrue(main.isFinishing)
        val rebuilt = startNext() as MainActivity
        assertTrue(pages(rebuilt).fragList[0] is AgentIndexFragment)
    }
}
