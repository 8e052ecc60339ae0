/*
 * Lets the user switch role: the "type" extra picks the label, and tapping it stores a matching
 * "identity" value, closes this screen and pushes 0 to MainActivity.observer. Tapping the floating
 * area just closes the screen.
 */
package com.bradavo.qiaokeapp

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.config.Constants

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 *@Description: 身份切换
 */
@Route(path = "/main/switch")
class Switch : AppCompatActivity() {
    /**
     * Set once in onCreate and read later by the click handler in onResume.
     */
    private var type = 1//1管理 2代理 其他用户

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch)
        Constants.setStatusBarBlank(this)
        
        // This value decides both the label below and the identity stored on click.
        type = intent.extras?.get("type") as Int

        when(type){
            1 ->{
                findViewById<TextView>(R.id.switch_view).text = "切换为“管理”身份"
            }
            2 ->{
                findViewById<TextView>(R.id.switch_view).text = "切换为“代理”身份"
            }
            else ->{
                findViewById<TextView>(R.id.switch_view).text = "切换为“用户”身份"
            }
        }
    }

    override fun onResume() {
        super.onResume()

        //身份切换
        RxView.clicks(findViewById<TextView>(R.id.switch_view))
                .throttleFirst(1L, TimeUnit.SECONDS)//防止快速点击，1s内只响应第一次点击事件
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        // Maps type to the stored value: 1 stays 1, 2 stays 2, and any other type,
                        // such as 3, stores 0.
                        when(type){
                            1 ->{
                                App.kv.encode("identity",1)
                            }
                            2 ->{
                                App.kv.encode("identity",2)
                            }
                            else ->{
                                App.kv.encode("identity",0)
                            }
                        }
                        finish()
                        // Observable.just delivers the single 0 and then completion to
                        // MainActivity.observer synchronously within this click.
                        Observable.just(0).subscribe(MainActivity.observer)
                    }
                })

        //浮动区域点击事件
        RxView.clicks(findViewById<TextView>(R.id.switch_flot))
                .throttleFirst(1L, TimeUnit.SECONDS)//防止快速点击，1s内只响应第一次点击事件
                .subscribe(object : Consumer<Any> {
                    // Closes the screen without writing any identity, leaving the stored value
                    // unchanged.
                    override fun accept(o: Any?) {
                        finish()
                    }
                })

    }
}
