/*
 * Signs the user in three ways. A phone number of 11 digits starting with 1 opens
 * VerificationCodeActivity, and WeChat sends a SendAuth request through App.wxapi. For Alipay, the
 * presenter is asked for auth info, which comes back through code(), goes to AuthTask on a worker
 * thread and reaches mHandler, whose auth code goes to presenter.authCode. The outcome arrives
 * through the companion observer set in init, and onResume closes the screen once a non-zero
 * userId is stored.
 */
package com.bradavo.user.ui.view.act

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.EditText
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.AuthTask
import com.bradavo.config.App
import com.bradavo.config.config.AppService
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.pay.aliapi.AuthResult
import com.bradavo.user.R
import com.bradavo.user.ui.contract.LoginContract
import com.bradavo.user.ui.presenter.LoginPresenter
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import java.util.concurrent.TimeUnit

/**
 * 登录：手机号验证码、微信、支付宝
 */
class LoginActivity : BaseMvpAppCompatActivity<LoginContract.IPresenter>(), LoginContract.IView {
    private lateinit var context: Context

    /**
     * Bound to the main looper so the dialog, toast and presenter call below run on the UI thread,
     * although the map is produced on the thread started in code().
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // The cast assumes msg.obj is the map returned by AuthTask.authV2, which is the only
            // message this class sends to mHandler.
            val result = AuthResult(msg.obj as Map<String?, String?>, true)
            // resultStatus 为 9000 且 result_code 为 200 时授权成功
            if (TextUtils.equals(result.resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                DialogView.btnWaitDialog("登录中")
                presenter.authCode(result.authCode)
            } else {
                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun registerPresenter(): Class<LoginPresenter> {
        return LoginPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorBlank(this, R.color.white)
        DialogView.init(context, this)
        presenter.Presenter()
        // observer lives in the companion, so each new LoginActivity replaces it and only the
        // latest instance reacts; onNext with 1 but a stored userId of 0 still shows the failure
        // toast.
        observer = object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(data: Int) {
                DialogView.btnWaitDialogDiss()
                if (data == 1 && App.kv.decodeInt("userId", 0) != 0) {
                    loggedIn()
                } else {
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
    }

    override fun initView() {
        super.initView()
        //手机号登录
        RxView.clicks(findViewById(R.id.button)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val phone = findViewById<EditText>(R.id.mEtContent).text.toString()
            if (phone.matches(Regex("1\\d{10}"))) {
                val intent = Intent(context, VerificationCodeActivity::class.java)
                intent.putExtra("phone", phone)
                startActivity(intent)
            } else {
                Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            }
        }
        //微信登录
        RxView.clicks(findViewById(R.id.wx_login)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_login"
            App.setWxtype(0)
            App.wxapi.sendReq(req)
        }
        //支付宝登录
        RxView.clicks(findViewById(R.id.ali_login)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            presenter.authInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        //验证码登录后返回此页时已登录
        if (App.kv.decodeInt("userId", 0) != 0) finish()
    }

    /**
     * Called with the auth info string; authV2 blocks, so each call starts a new thread that hands
     * its map to mHandler.
     */
    override fun code(data: String) {
        Thread {
            val msg = Message()
            msg.obj = AuthTask(this@LoginActivity).authV2(data, true)
            mHandler.sendMessage(msg)
        }.start()
    }

    /** 已登录：启动后台服务并进入主页 */
    private fun loggedIn() {
        // Calling finish() after navigating keeps this screen out of the back stack.
        val intent = Intent(context, AppService::class.java)
        intent.putExtra("type", 1)
        startService(intent)
        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
        ARouter.getInstance().build("/main/activity").navigation()
        finish()
    }

    companion object {
        lateinit var observer: Observer<Int>
    }
}
