/*
 * Runs the phone verification-code step. It reads the phone number from the launching intent,
 * requests a code through the presenter and shows a 60-second resend countdown. A complete code
 * entered in the PhoneCode view triggers presenter.login. When user is called with the login data,
 * it starts a service, opens the main route and closes this screen. The timer flag is shared by
 * the countdown and both request paths, so no new request starts while a countdown is running.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.config.AppService
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.user.R
import com.bradavo.user.ui.contract.VerificationCodeContract
import com.bradavo.user.ui.presenter.VerificationCodePresenter
import com.bradavo.user.view.PhoneCode
import mvp.ljb.kt.act.BaseMvpAppCompatActivity
import java.util.concurrent.TimeUnit

class VerificationCodeActivity : BaseMvpAppCompatActivity<VerificationCodeContract.IPresenter>(),
        VerificationCodeContract.IView {

    private lateinit var context: Context;
    private lateinit var countDownTimer: CountDownTimer;
    private lateinit var phone_txt: String;
    /**
     * True from the first tick until onFinish, and checked before starting the countdown and
     * requesting a code.
     */
    var timer=false;
    var code_txt:String = "";

    override fun registerPresenter(): Class<VerificationCodePresenter> {

        return VerificationCodePresenter::class.java
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_verificationcode

    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this;
        Constants.setStatusBarColorBlank(this,R.color.white);
        DialogView.init(context,this);
        val  bundle =this.intent.extras;
        // The launching intent must carry a "phone" String extra.
        phone_txt = bundle?.get("phone") as String;


        presenter.Presenter();

    }

    override fun initData() {

        super.initData()
        // countDownTimer is lateinit and is assigned in initView, so this works only after
        // initView has run; otherwise start throws.
        if (phone_txt != "" &&!timer) {
            countDownTimer.start();
            presenter.code(context, phone_txt);
        }

    }

    override fun initView() {

        super.initView()

        findViewById<TextView>(R.id.phone).text = phone_txt;


        countDownTimer = object  : CountDownTimer(60000,1000){
            override fun onTick(millisUntilFinished: Long) {
                timer=true;
                // Whole seconds left, rounded down, so 42500 ms remaining shows 42s.
                val seconds = millisUntilFinished / 1000
                findViewById<TextView>(R.id.button).post {
                    findViewById<TextView>(R.id.button).text = "${seconds}s重新获取";
                }


            }

            override fun onFinish() {

                timer=false;
                findViewById<TextView>(R.id.button).post {
                    findViewById<TextView>(R.id.button).text = "重新获取";
                }

            }
        }

        findViewById<PhoneCode>(R.id.code).setOnInputListener(object : PhoneCode.OnInputListener {
            // Called with the full entered code. The wait dialog shown here is dismissed in user.
            override fun onSuccess(code: String) {
                code_txt = code
                DialogView.btnWaitDialog("加载中")
                presenter.login(phone_txt,code);

            }

            override fun onInput() {

            }

        })

        // throttleFirst drops further taps within one second of the first, so a burst of taps acts
        // only once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            finish();
        };

        RxView.clicks(findViewById<TextView>(R.id.button)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            if (phone_txt != "" &&!timer){
                countDownTimer.start();
                presenter.code(context,phone_txt);
            }
        }

    }

    override fun onDestroy() {

        super.onDestroy()
        // Stops further ticks from updating the button after the screen is gone.
        countDownTimer.cancel();


    }

    override fun user(data: Map<String, Any>) {
        // Starts AppService with type 1, then dismisses the wait dialog and routes to the main
        // activity.
        val startService = Intent(context, AppService::class.java);
        startService.putExtra("type",1);
        startService(startService);
        DialogView.btnWaitDialogDiss();
        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
        ARouter.getInstance().build("/main/activity").navigation();
        finish();



    }





}
