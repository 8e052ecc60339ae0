/*
 * Shows the launch screen: an image banner and, on later launches, a five-second countdown that
 * opens the main screen when a nonzero "userId" is stored or the login screen otherwise. The
 * stored "one" flag, true by default, picks the mode: either three images, no skip control and a
 * button on the last page, or one image with the skip control. The countdown starts only from the
 * permission-granted callback and only in the later mode. The timer's onFinish is the single
 * navigation path, reached from the timer or called directly by both click handlers.
 */
package com.bradavo.qiaokeapp

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.config.AppService
import com.bradavo.config.config.Constants
import com.bradavo.config.config.GlideImageLoader
import com.bradavo.config.config.IjkVideoLoader
import com.bradavo.qiaokeapp.R.id
import com.bradavo.user.ui.view.act.LoginActivity
import com.zk.banner.Banner
import com.zk.banner.Transformer

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 *@Description: 启动画面
 */
class StartActivity : AppCompatActivity(), ViewPager.OnPageChangeListener{
    /**
     * Read from the "one" key in onCreate and again when permissions are granted; onPageSelected
     * uses it to decide whether the last page shows the button.
     */
    private var firstLaunch = true//是否开启第一次进入
    private lateinit var context: Context
    /**
     * Image addresses handed to the banner; onPageSelected compares page positions against its
     * size, so it must be filled before banner() runs.
     */
    var images: MutableList<String> = ArrayList()
    /**
     * Assigned in onCreate before any callback can use it; as a lateinit field, onResume,
     * onDestroy and the permission callback all rely on that order.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Passed as one list to XXPermissions; the countdown is started nowhere but in its onGranted
     * callback.
     */
    private var needPermission = mutableListOf(
            Manifest.permission.VIBRATE,
            Manifest.permission.BROADCAST_STICKY,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        context = this
        Constants.setStatusBarBlank(this)

        //已登录时启动后台服务
        if (App.kv.decodeInt("userId", 0) != 0) {
            val intent = Intent(context, AppService::class.java)
            intent.putExtra("type", 1)
            startService(intent)
        }

        //倒计时
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override//计时过程
            fun onTick(millisUntilFinished: Long) {
                //防止计时会跳1的问题(l当前计时)
                val l = millisUntilFinished / 1000 + 1
                findViewById<TextView>(id.outlets_txt).text = "跳过 " + l
            }

            override//计时完毕时触发
            // The only navigation exit, also called directly by both click handlers; finish()
            // closes this screen after the next one is started.
            fun onFinish() {
                //跳转到主页
                if (App.kv.decodeInt("userId", 0) != 0) {
                    startActivity(Intent(context, MainActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(context, LoginActivity::class.java))
                    finish()
                }
            }
        }

        //是否开启第一次进入
        firstLaunch = App.kv.decodeBool("one",true)
        if (firstLaunch)
        {
            images.add("https://assets.example/app/01.png")
            images.add("https://assets.example/app/02.png")
            images.add("https://assets.example/app/03.png")
            findViewById<ImageButton>(id.outlets).visibility = View.GONE
            findViewById<TextView>(id.outlets_txt).visibility = View.GONE
            App.kv.encode("integral", true)
        }
        else
        {
            images.add("https://assets.example/app/04.png")
            findViewById<ImageButton>(id.outlets).visibility = View.VISIBLE
            findViewById<TextView>(id.outlets_txt).visibility = View.VISIBLE
        }
        // Must run after images is filled, since setImages receives this list.
        banner()

        //申请权限
        XXPermissions.with(this).permission(needPermission).request(object : OnPermissionCallback {
            override fun onGranted(list: MutableList<String>, all: Boolean) {
                firstLaunch = App.kv.decodeBool("one",true)
                if (!firstLaunch){
                    countDownTimer.start() //开始计时
                }
            }
        })
    }

    /**
     * Configures the banner with the filled images and registers this activity as its page
     * listener, which lets onPageSelected toggle the button.
     */
    fun banner()
    {
        //设置样式
        findViewById<Banner>(id.banner).setBannerStyle(2)
                //设置加载方式
                .setImageLoader(GlideImageLoader())
                .setVideoLoader(IjkVideoLoader())
                //设置加载数据
                .setImages(images)
                //设置动画方式
                .setBannerAnimation(Transformer.Stack)
                .isAutoPlay(false)
        findViewById<Banner>(R.id.banner).setOnPageChangeListener(this)

        findViewById<Banner>(R.id.banner).start()
    }

    override fun onResume() {
        super.onResume()

        //点击按钮跳转事件
        RxView.clicks(findViewById<Button>(id.but))
                .throttleFirst(1L, TimeUnit.SECONDS)//防止快速点击，1s内只响应第一次点击事件
                .subscribe(object : Consumer<Any> {
                    // Writes false to "one" so the next launch takes the countdown path, then
                    // navigates at once and cancels the timer, which on a first launch was never
                    // started.
                    override fun accept(o: Any) {
                        App.kv.encode("one",false)
                        countDownTimer.onFinish()
                        countDownTimer.cancel()
                    }
                })

        //跳转过度事件
        RxView.clicks(findViewById<TextView>(id.outlets_txt))
                .throttleFirst(5L, TimeUnit.SECONDS)//防止快速点击，5s内只响应第一次点击事件
                .subscribe(object : Consumer<Any> {
                    // Hides the skip controls, navigates immediately and cancels the running
                    // countdown so that its own onFinish cannot trigger a second navigation.
                    override fun accept(o: Any) {
                        findViewById<ImageButton>(id.outlets).visibility = View.GONE
                        findViewById<TextView>(id.outlets_txt).visibility = View.GONE
                        countDownTimer.onFinish()
                        countDownTimer.cancel()
                    }
                })
    }

    override fun onStart() {
        super.onStart()
        findViewById<Banner>(R.id.banner).startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        findViewById<Banner>(R.id.banner).stopAutoPlay()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it cannot navigate after this screen is gone.
        countDownTimer.cancel()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Acts only in first-launch mode: with three images the button is visible at position 2 and
     * hidden at any other position.
     */
    override fun onPageSelected(position: Int) {
        println(position)
        if (firstLaunch){
            if (position == images.size-1)
            {
                findViewById<Button>(id.but).visibility = View.VISIBLE
            }
            else{
                findViewById<Button>(id.but).visibility = View.GONE
            }
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
