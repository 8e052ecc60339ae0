/*
 * Shows the about screen: the app's version name read from the package manager, a back arrow, and
 * two links that open WebViewActivity with a name extra. On each resume it stores a fresh observer
 * in a companion field shared across instances. When a 0 is emitted to that observer, a
 * latest-version toast appears, and other values, errors and completion are ignored.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.config.Constants
import com.bradavo.config.ui.view.act.WebViewActivity
import com.bradavo.user.R
import com.bradavo.user.ui.contract.AboutContract
import com.bradavo.user.ui.presenter.AboutPresenter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpActivity

class AboutActivity : BaseMvpActivity<AboutContract.IPresenter>(), AboutContract.IView{
    override fun registerPresenter(): Class<AboutPresenter> = AboutPresenter::class.java

    override fun getLayoutId(): Int  = R.layout.activity_about

    private lateinit var context: Context

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorBlank(this, R.color.white)
    }

    override fun initView() {
        super.initView()
        val version = findViewById<TextView>(R.id.version)
        version.text = "版本：v"+ getVersionName()
        // throttleFirst passes the first tap and drops the rest for one second, so a quick double
        // tap is acted on once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        RxView.clicks(findViewById<TextView>(R.id.user_agreement)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Passes user_privacy as the name extra to WebViewActivity; the privacy link below
            // differs only in that value.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("name", "user_privacy")
            startActivity(intent)
        }
        RxView.clicks(findViewById<TextView>(R.id.privacy_agreement)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("name", "privacy")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reassigned on every resume, so the companion field points at an observer using this
        // instance's context. Reading the field before any About screen has resumed throws
        // UninitializedPropertyAccessException.
        observer = object :Observer<Int>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Int) {
                if (t == 0){
                    Toast.makeText(context, "当前为最新版本", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: Throwable) {

            }
        }
    }

    //获取当前版本号
    private fun getVersionName(): String {
        // Returns the version name of this app's own package, or an empty string when
        // NameNotFoundException is thrown, so the label then shows only its prefix.
        val mManagers = this.packageManager
        try {
            return mManagers.getPackageInfo(this.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return ""
        }
    }

    override fun initData() {
        super.initData()
    }

    companion object {
        lateinit var observer:Observer<Int>
    }
}
