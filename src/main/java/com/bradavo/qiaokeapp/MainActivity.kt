/*
 * Main screen that hosts the AdapterFragmentPager pages in a ViewPager2. Swiping is disabled, so
 * only the AnimatedBottomBar changes pages. The bar's intercept listener records the chosen tab in
 * currentTab and App.mCurrentIndex, and calls stop() on the video page when the target tab is not
 * 1. onCreate also publishes screen size and version name to App. Every onResume reselects
 * currentTab and installs the companion observer, whose onNext restarts the activity. A second
 * back press within 2 seconds ends the process.
 */
package com.bradavo.qiaokeapp

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route

import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.video.ui.view.fragment.VideoIndexFragment

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.system.exitProcess

import nl.joery.animatedbottombar.AnimatedBottomBar

@Route(path = "/main/activity")
class MainActivity : AppCompatActivity() {
    private var exit = false
    private var currentTab: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Constants.setStatusBarColorBlank(this, R.color.white)
        DialogView.init(this, this)
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPager).adapter = AdapterFragmentPager(this)
        // With three pages, a limit of 3 keeps every page attached, so switching tabs does not
        // recreate fragments.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 3
        findViewById<AnimatedBottomBar>(R.id.bottom_bar).setupWithViewPager2(findViewById<ViewPager2>(R.id.viewPager))
        findViewById<AnimatedBottomBar>(R.id.bottom_bar).setOnTabInterceptListener(object :
            AnimatedBottomBar.OnTabInterceptListener {
            override fun onTabIntercepted(
                lastIndex: Int, lastTab: AnimatedBottomBar.Tab?, newIndex: Int, newTab: AnimatedBottomBar.Tab
            ): Boolean {
                if (newIndex < 3) {
                    // Index 1 is the VideoIndexFragment slot. Exceptions from the cast or from
                    // stop() are swallowed so the tab change still goes ahead.
                    if (newIndex != 1) {
                        try {
                            ((findViewById<ViewPager2>(R.id.viewPager).adapter as AdapterFragmentPager).fragList[1] as VideoIndexFragment).stop()
                        } catch (ignored: Exception) {
                        }
                    }
                    currentTab = newIndex
                    // Mirrors the selection for code outside this activity.
                    App.mCurrentIndex = newIndex
                }
                return true
            }
        })
        // ScreenWidth and widthPixels come from the same getMetrics call and so hold the same
        // value.
        App.ScreenWidth = getScreenWidth()
        App.VersionName = getVersionName()
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        App.widthPixels = dm.widthPixels
        App.heightPixels = dm.heightPixels
        println("宽${dm.widthPixels}/高${dm.heightPixels}")
    }

    /**
     * 获取当前版本name
     * @return 当前应用的版本名称
     */
    private fun getVersionName(): String {
        // 包管理操作管理类
        val pm: PackageManager = this.packageManager
        // 获取到包的信息
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            return packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached only when the package lookup fails; callers then get an empty version name.
        return ""
    }

    override fun onResume() {
        super.onResume()
        findViewById<AnimatedBottomBar>(R.id.bottom_bar).selectTabAt(currentTab)

        // The observer is reassigned on each resume, so it always refers to the activity instance
        // that resumed most recently. Because it is lateinit, using it before the first onResume
        // throws UninitializedPropertyAccessException.
        observer = object : Observer<Int> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: Int) {
                // The activity relaunches with the same intent. The new instance starts on tab 0
                // with a new adapter, so the first page is chosen again from the current
                // "identity".
                currentTab = 0
                finish()
                startActivity(intent)
            }

            override fun onError(e: Throwable) {}
        }
    }

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度
     */
    fun getScreenWidth(): Int {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    companion object {
        lateinit var observer: Observer<Int>
    }

    override fun onBackPressed() {
        // The first press shows the toast and arms exit for 2000 ms; a second press within that
        // window calls exitProcess(0). For example, presses at 0 ms and 1500 ms quit, while
        // presses at 0 ms and 2500 ms only rearm.
        if (exit) {
            exitProcess(0)
        } else {
            exit = true
            Toast.makeText(this, getText(R.string.main_set), Toast.LENGTH_SHORT).show()
            Handler(Looper.getMainLooper()).postDelayed({ exit = false }, 2000)
        }
    }
}
