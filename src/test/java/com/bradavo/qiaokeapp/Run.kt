/*
 * Drives the app from its manifest launcher activity to the screen its guide button opens. For
 * each screen it writes a PNG of the window's decor view and prints the visible texts to standard
 * error. start() resolves the launch intent and builds that activity, then idles the main looper
 * for a second. It then clicks the guide button and builds whichever activity the application
 * recorded next.
 */
package com.bradavo.qiaokeapp

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bradavo.Backend
import com.bradavo.config.App
import com.zk.banner.Banner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the program as a phone does, on the backend stand-in and its broker: the manifest's launcher
 * activity, then the guide's button to the next screen. Prints what each screen shows and saves a
 * screenshot of it under target/.  mvn -q test -Dtest=Run -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Run : Backend() {
    /**
     * Collects non-blank text from visible TextViews, depth-first in child order. The visibility
     * check comes before the type checks, so an INVISIBLE or GONE ViewGroup drops its whole
     * subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    private fun show(screen: Activity, name: String) {
        val root = screen.window.decorView
        layOut(root)
        // The canvas is always 1080x1920, whatever the screen's own size. The path is relative to
        // the working directory, so target/ must already exist or outputStream() throws.
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.err.println("[${screen.javaClass.simpleName}] ${texts(root)}  screenshot: ${file.absolutePath}")
    }

    @Test
    fun start() {
        val app = App.mContext as Application
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val start = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // Lets a second of posted main-looper work run before the first screenshot is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        show(start, "start")
        (start.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).currentItem = 2
        // The line above moves the banner's inner pager to index 2, the last guide page, so the
        // button can be shown before it is clicked.
        start.findViewById<View>(R.id.but).performClick()
        // Drains the application's started-activity queue until an intent with a component
        // appears. The sequence ends at the first null, so first() throws if no such intent was
        // queued.
        val next = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component != null }
        show(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get(), "next")
    }
}
