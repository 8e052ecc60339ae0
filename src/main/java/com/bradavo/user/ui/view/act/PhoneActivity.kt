/*
 * Drives a screen that binds or changes the user's phone number with an SMS verification code,
 * passing the requests to PhonePresenter through PhoneContract. The "type" extra read in init
 * picks the mode: 0 starts a two-step flow in which the buttons control submits the old number and
 * code, and after the presenter answers view(1) the button control submits the new one; any other
 * value shows only the button step. The click handlers set up in initView read type, context and
 * countDownTimer, which init assigns. Results come back through view, which closes the wait dialog
 * and either advances the step or stores the number and finishes.
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.user.R
import com.bradavo.user.ui.contract.PhoneContract
import com.bradavo.user.ui.presenter.PhonePresenter

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class PhoneActivity : BaseMvpAppCompatActivity<PhoneContract.IPresenter>(), PhoneContract.IView {
    /**
     * Created in init and started only from the get_code click, after the number passes the
     * 11-character check.
     */
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var context: Context
    /**
     * True from the first tick until onFinish, and the get_code handler returns early while it is
     * set, so a second request cannot restart the countdown mid-run.
     */
    var timer : Boolean = false
    override fun registerPresenter(): Class<PhonePresenter> {
        return PhonePresenter::class.java

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone
    }

    /**
     * Mode chosen by the launching intent: 0 is the two-step change flow, anything else the single
     * bind step.
     */
    private var type: Int = 0
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorBlank(this ,R.color.white)
        DialogView.init(context,this)
        // The launching intent must carry an Int "type" extra; if it is absent, the nullable
        // result cannot be cast to Int and init throws.
        type = intent.extras?.get("type") as Int
        presenter.Presenter()
        // In mode 0 the first step uses the buttons control, and button stays hidden until view(1)
        // reveals it.
        if (type == 0) {
            findViewById<TextView>(R.id.top_titles).setText("更换手机号")
            findViewById<EditText>(R.id.txt_name).hint="请输入旧的手机号码"
            findViewById<Button>(R.id.button).text = "更换"
            findViewById<Button>(R.id.button).visibility = View.GONE
            findViewById<Button>(R.id.buttons).visibility = View.VISIBLE

          } else {
            findViewById<TextView>(R.id.top_titles).setText("绑定手机号")
            findViewById<Button>(R.id.button).text = "绑定"
        }


        // Counts down 60000 ms in 1000 ms steps, so the label runs from about 59 s down toward 0
        // before onFinish restores the retry text.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) { //根据计时器总时长和计时间隔回调
                timer = true//设置变量为开
                // Integer division truncates, so 59400 ms remaining shows as " 59s ".
                var seconds = millisUntilFinished / 1000
                findViewById<TextView>(R.id.get_code).post(Runnable {  // 调用view的post函数使其运行在UI主线程
                    findViewById<TextView>(R.id.get_code).text =" "+( seconds ).toString() + "s " //设置其点击内容
                })
            }

            override fun onFinish() { //倒计时完成后调用
                timer = false//设置变量为关
                findViewById<TextView>(R.id.get_code).post(Runnable { findViewById<TextView>(R.id.get_code).text = "重新获取" })
            }
        }


    }

    override fun initView() {

        super.initView()

        // Zero bounds keep the clear icon invisible on an empty field; the TextWatcher below swaps
        // in a 40x40 copy once text is typed.
        var drawable = resources.getDrawable(R.drawable.del,null)
        drawable.setBounds(0,0,0,0)//设置显示的图片的大小
        findViewById<EditText>(R.id.txt_name).setCompoundDrawables(null,null,drawable,null)
        findViewById<EditText>(R.id.txt_name).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val drawable: Drawable? = findViewById<EditText>(R.id.txt_name).compoundDrawables[2]
                //如果右边没有图片，不再处理
                if (drawable == null) return false
                //如果不是抬起事件，不再处理
                if (event.action !== MotionEvent.ACTION_UP) return false
                // Hit test for the right-hand icon: with width 600, paddingRight 20 and
                // intrinsicWidth 48, a release at x greater than 532 clears the field.
                if (event.x > findViewById<EditText>(R.id.txt_name).width - findViewById<EditText>(R.id.txt_name).paddingRight - drawable.intrinsicWidth) {
                    findViewById<EditText>(R.id.txt_name).setText(null)
                }
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work after a clear.
                return false
            }

        })


        var xDrawable = resources.getDrawable(R.drawable.del,null)
        xDrawable.setBounds(0,0,0,0)//设置显示的图片的大小
        findViewById<EditText>(R.id.txt_code).setCompoundDrawables(null,null,xDrawable,null)
        findViewById<EditText>(R.id.txt_code).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                val drawables: Drawable? = findViewById<EditText>(R.id.txt_code).compoundDrawables[2]
                //如果右边没有图片，不再处理
                if (drawables == null) return false
                //如果不是抬起事件，不再处理
                if (event.action !== MotionEvent.ACTION_UP) return false
                if (event.x > findViewById<EditText>(R.id.txt_code).width - findViewById<EditText>(R.id.txt_code).paddingRight - drawables.intrinsicWidth) {
                    findViewById<EditText>(R.id.txt_code).setText(null)
                }
                return false
            }

        })
        // Shows the clear icon on the code field only while it holds text, by resetting the
        // drawable's bounds on every edit.
        findViewById<EditText>(R.id.txt_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.toString() != "") { //找开右侧图标
                    val drawable: Drawable = resources.getDrawable(R.drawable.del, null)
                    drawable.setBounds(0, 0, 40, 40) //必须设置图片的大小，否则不显示
                    findViewById<EditText>(R.id.txt_code)
                            .setCompoundDrawables(null, null, drawable, null)

                } else { //隐藏右侧图标
                    val drawable: Drawable = resources.getDrawable(R.drawable.del, null)
                    drawable.setBounds(0, 0, 0, 0)
                    findViewById<EditText>(R.id.txt_code)
                            .setCompoundDrawables(null, null, drawable, null)

          }
            }
        })

        findViewById<EditText>(R.id.txt_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.toString() != "") { //找开右侧图标
                    val drawable: Drawable = resources.getDrawable(R.drawable.del, null)
                    drawable.setBounds(0, 0, 40, 40) //必须设置图片的大小，否则不显示
                    findViewById<EditText>(R.id.txt_name)
                        .setCompoundDrawables(null, null, drawable, null)
                    // The phone field also recolours the button: the active background while a
                    // number is typed, the grey one when the field is empty.
                    findViewById<Button>(R.id.button).background = resources.getDrawable(R.drawable.but_bangers, null)
                } else { //隐藏右侧图标
                    val drawable: Drawable = resources.getDrawable(R.drawable.del, null)
                    drawable.setBounds(0, 0, 0, 0)
                    findViewById<EditText>(R.id.txt_name)
                            .setCompoundDrawables(null, null, drawable, null)
                    findViewById<Button>(R.id.button).background = resources.getDrawable(R.drawable.button_gray, null)
                }
            }
        })

        // throttleFirst passes the first click in each one-second window and drops the rest, which
        // keeps a double tap from firing twice.
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any) {
                finish()

            }
        })

        RxView.clicks(findViewById<TextView>(R.id.get_code)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any) {
                if (timer){//倒计时未完成
                    return//不出来逻辑
                }
                // Only an 11-character number starts the countdown and asks the presenter to send
                // a code; anything else shows the error toast and leaves the timer idle.
                if (findViewById<EditText>(R.id.txt_name).text.toString() != "" && findViewById<EditText>(R.id.txt_name).text.toString().length ==11){
                    countDownTimer.start()
                    presenter.code(context,findViewById<EditText>(R.id.txt_name).text.toString())

                    }else{
                    Toast.makeText(context,"手机号为空或格式错误",Toast.LENGTH_SHORT).show()
                }
            }

            })
        RxView.clicks(findViewById<Button>(R.id.button)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any) {
                // Both fields must be filled, and the number must be exactly 11 characters, before
                // the wait dialog opens and a request goes out.
                if (findViewById<EditText>(R.id.txt_name).text.toString() != "" && findViewById<EditText>(R.id.txt_name).text.toString().length == 11 ){
                    if (findViewById<EditText>(R.id.txt_code).text.toString() != ""){
                        DialogView.btnWaitDialog("加载中")
                        // In mode 0 this control only becomes visible after view(1), so
                        // bindingMobile here submits the new number as the second step of the
                        // change flow.
                        if(type == 0){
                            presenter.bindingMobile(context,findViewById<EditText>(R.id.txt_name).text.toString(),findViewById<EditText>(R.id.txt_code).text.toString())

                        }else{
                            presenter.changeMobile(context,findViewById<EditText>(R.id.txt_name).text.toString(),findViewById<EditText>(R.id.txt_code).text.toString())
                        }



                    }else{
                        Toast.makeText(context,"验证码不能为空",Toast.LENGTH_SHORT).show()

                    }

                }else{
                    Toast.makeText(context,"手机号为空或格式错误",Toast.LENGTH_SHORT).show()
                }
            }

             })
        // First step of mode 0: sends the old number and its code through bindingMobiles, whose
        // result is expected back as view(1).
        RxView.clicks(findViewById<Button>(R.id.buttons)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any) {
                if (findViewById<EditText>(R.id.txt_name).text.toString() != "" && findViewById<EditText>(R.id.txt_name).text.toString().length == 11 ){
                    if (findViewById<EditText>(R.id.txt_code).text.toString() != ""){
                        DialogView.btnWaitDialog("加载中")
                        presenter.bindingMobiles(context,findViewById<EditText>(R.id.txt_name).text.toString(),findViewById<EditText>(R.id.txt_code).text.toString())

                        }else{
                        Toast.makeText(context,"验证码不能为空",Toast.LENGTH_SHORT).show()

                    }

                }else{
                    Toast.makeText(context,"手机号为空或格式错误",Toast.LENGTH_SHORT).show()
                }
            }

        })

    }

    override fun onResume() {
        super.onResume()
    }
    override fun initData() {
        super.initData()
    }

    /**
     * Called by the presenter with a result code; the wait dialog is closed first because both
     * submit handlers open it before their request.
     */
    override fun view(state: Int) {
        DialogView.btnWaitDialogDiss()
        when (state) {
            // Bind success: writes "refresh" as true and the entered number as "mobile" through
            // App.kv.encode, then closes the screen.
            0 -> {
                var mobile=findViewById<EditText>(R.id.txt_name).text.toString()
                println(mobile)
                App.kv.encode("refresh",true)
                Toast.makeText(context,"绑定成功",Toast.LENGTH_SHORT).show()
                App.kv.encode("mobile",findViewById<EditText>(R.id.txt_name).text.toString())
                finish()

            }
            // Old number accepted: swaps which control is visible and changes the hint so the user
            // types the new number, while the existing field text stays.
            1 -> {
                findViewById<EditText>(R.id.txt_name).hint="请输入新的手机号码"
                findViewById<Button>(R.id.button).visibility = View.VISIBLE
                findViewById<Button>(R.id.buttons).visibility = View.GONE

              }
            // Change success: writes the same "refresh" and "mobile" keys as state 0, with a
            // different toast, then finishes.
            2->{
                App.kv.encode("refresh",true)
                Toast.makeText(context,"更换成功",Toast.LENGTH_SHORT).show()
                App.kv.encode("mobile",findViewById<EditText>(R.id.txt_name).text.toString())
                finish()

             }
        }

    }
}
