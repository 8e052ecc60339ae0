/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, phone and WeChat/Alipay
 * binding. initData fills the labels and the pending fields from App.kv. The avatar picker and
 * name dialog change avatar_new or name_new, reveal the top_sets save icon and set unsaved. The
 * save click then sends them with user_sex to the presenter. For Alipay, code() runs AuthTask on a
 * worker thread and hands the result to the main thread through mHandler. The static observer,
 * replaced on each onResume, updates the binding rows when it receives 0 (WeChat) or 1 (Alipay).
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.AuthTask
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.bradavo.config.App
import com.bradavo.config.config.AppModel
import com.bradavo.config.config.AppService
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.GlideEngine
import com.bradavo.config.config.OSS
import com.bradavo.pay.aliapi.AuthResult
import com.bradavo.user.R
import com.bradavo.user.ui.contract.UserContract
import com.bradavo.user.ui.presenter.UserPresenter
import com.tencent.mm.opensdk.modelmsg.SendAuth

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class UserActivity : BaseMvpAppCompatActivity<UserContract.IPresenter>(), UserContract.IView {

    /**
     * Assigned in init and used for toasts, DialogView and the album call, which casts it back to
     * UserActivity.
     */
    private lateinit var context: Context
    /**
     * Set by the avatar callback and the name dialog, and cleared only by a save that goes
     * through; the save click and back press both check it.
     */
    @JvmField
    var unsaved = false
    /**
     * Loaded from the "sex" key; initData labels 1 as 男, 2 as 女 and 0 as 未知, and the value is sent
     * unchanged with setData.
     */
    private var user_sex = 0
    /**
     * True once the account is bound; while it is true, clicks on the matching binding row do
     * nothing.
     */
    private var wx_type = false
    private var ali_type = false
    /**
     * Pending values sent on save; an empty string in either one blocks the save.
     */
    var avatar_new = ""
    var name_new = ""
    /**
     * Receives what = 2 from code() so the Alipay result is checked and acted on off the auth
     * thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {

                    // msg.obj is the map returned by authV2 in code().
                    val authSign: Map<String?, String?> = (msg.obj as Map<String?, String?>)
                    val result = AuthResult(authSign, true)
                    val resultStatus = result.resultStatus
                    println("授权信息$result")
                    // 判断resultStatus 为“9000”且result_code则代表授权成功，其他状态码则表示失败
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                        val openId = result.alipayOpenId
                        // Login goes ahead only when the status is "9000", the result code is
                        // "200" and an open id is present; every other case shows the same failure
                        // toast.
                        if (openId != null) {
                            presenter.alilogin(result.authCode)
                        } else {
                            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * A 1:1 ratio gives the album's crop step a square avatar.
     */
    var aspectRatio: FloatArray = floatArrayOf(1f, 1f)


    override fun registerPresenter(): Class<UserPresenter> {
        return UserPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // context must be set before DialogView.init and the click handlers, which use it.
        context = this
        DialogView.init(context, this)

        presenter.Presenter()
        Constants.setStatusBarColorBlank(this, R.color.white)
    }
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_titles).text = "个人设置"

        // The save icon is loaded but hidden until an edit shows it.
        Glide.with(App.mContext).load(R.drawable.preservation).into(findViewById<ImageView>(R.id.top_sets))
        findViewById<ImageView>(R.id.top_sets).visibility = View.GONE
        // throttleFirst drops further taps for one second after each accepted tap, and every row
        // below uses the same guard.
        RxView.clicks(findViewById<View>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            @Throws(Throwable::class)
            override fun accept(o: Any) {
                finish()
            }
        })
        //完成
        RxView.clicks(findViewById<View>(R.id.top_sets)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            @Throws(Throwable::class)
            override fun accept(o: Any) {
                // If either pending value is empty, only a toast appears and unsaved stays true so
                // the user can retry; after a save, the "refresh" flag in App.kv is set, and the
                // next onResume reads it.
                if (unsaved) {
                    println("v2"+avatar_new+"/"+name_new)
                    if (avatar_new!= "" && name_new!= ""){
                        presenter.setData(avatar_new, name_new, user_sex)
                        App.kv.encode("refresh", true)
                        findViewById<ImageView>(R.id.top_sets).visibility = View.GONE
                        unsaved = false
                    }else{
                        Toast.makeText(this@UserActivity, "头像上传失败，请重新上传", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
        //头像
        RxView.clicks(findViewById<View>(R.id.line1)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            @Throws(Throwable::class)
            override fun accept(o: Any) {
                //拍照/相册选择
                photo()
            }
        })
        //姓名
        RxView.clicks(findViewById<View>(R.id.line2)).throttleFirst(1, TimeUnit.SECONDS).subscribe(NameClickConsumer(this))
        //性别
        RxView.clicks(findViewById<View>(R.id.line3)).throttleFirst(1, TimeUnit.SECONDS).subscribe(SexClickConsumer(this))
        //手机号
        RxView.clicks(findViewById<View>(R.id.line4)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            @Throws(Throwable::class)
            override fun accept(o: Any) {
                val intent = Intent(context, PhoneActivity::class.java)
                val phone = findViewById<TextView>(R.id.phone)
                // initData and onResume write "立即绑定" when no mobile is stored, so that label
                // selects type 1; any real number sends type 0.
                if (phone.text == "立即绑定") {
                    intent.putExtra("type", 1)
                } else {
                    intent.putExtra("type", 0)
                }
                startActivity(intent)
            }
        })
        //微信
        RxView.clicks(findViewById<View>(R.id.line5)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            @Throws(Throwable::class)
            override fun accept(o: Any) {
                if (!wx_type) {
                    // WeChat authorization is requested with scope snsapi_userinfo and state
                    // "wechat_binding", and App.setWxtype(1) is set right after sending.
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_binding"
                    App.wxapi.sendReq(req)
                    App.setWxtype(1)
                }
            }
        })
        //支付宝
        RxView.clicks(findViewById<View>(R.id.line6)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            @Throws(Throwable::class)
            override fun accept(o: Any) {
                if (!ali_type) {
                    presenter.aliinfo()
                }
            }
        })
        //退出登录
        RxView.clicks(findViewById<View>(R.id.button)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            @Throws(Throwable::class)
            override fun accept(o: Any) {
                // Logout starts AppService with type 2, finishes this screen and then opens
                // LoginActivity, reusing the intent variable.
                var intent = Intent(this@UserActivity, AppService::class.java)
                intent.putExtra("type", 2)
                startService(intent)
                finish()
                intent = Intent(this@UserActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun initData() {
        super.initData()
        // An OSS token is requested only when App.ossinit is false.
        if (!App.ossinit) {
            AppModel.ossToken()
        }
        // The displayed avatar falls back to a default image, but avatar_new falls back to "", so
        // a user with no stored avatar cannot save until a photo is picked.
        Glide.with(App.mContext)
            .load(App.kv.decodeString("avatar", "https://bucket.example/app/head_boy.png"))
            .into(findViewById<RoundedImageView>(R.id.user_head))
        avatar_new = App.kv.decodeString("avatar", "")
        findViewById<TextView>(R.id.name).text = App.kv.decodeString("nickname", "未填写")
        // If no nickname is stored, the label shows 未填写 while name_new is "", which blocks saving
        // until a name is entered.
        name_new = App.kv.decodeString("nickname", "")
        if (App.kv.decodeString("mobile", "") == "") {
            findViewById<TextView>(R.id.phone).text = "立即绑定"
        } else {
            findViewById<TextView>(R.id.phone).text = App.kv.decodeString("mobile")
        }
        user_sex = App.kv.decodeInt("sex", 0)
        // Values other than 0, 1 or 2 leave the sex label as laid out.
        if (App.kv.decodeInt("sex",0) == 1) {
            findViewById<TextView>(R.id.sex).text = "男"
        } else if (App.kv.decodeInt("sex",0) == 2) {
            findViewById<TextView>(R.id.sex).text = "女"
        } else if (App.kv.decodeInt("sex",0) == 0) {
            findViewById<TextView>(R.id.sex).text = "未知"
        }
        // Flag 0 means not bound: the row shows 立即绑定, keeps its arrow and accepts clicks, and any
        // other value shows 已绑定 and hides the arrow.
        if (App.kv.decodeInt("wechatBindingFlag",0) == 0) {
            findViewById<TextView>(R.id.wx).text = "立即绑定"
            wx_type = false
            findViewById<ImageView>(R.id.wx_arr).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.wx).text = "已绑定"
            wx_type = true
            findViewById<ImageView>(R.id.wx_arr).visibility = View.GONE
        }
        if (App.kv.decodeInt("alipayBindingFlag",0) == 0) {
            findViewById<TextView>(R.id.ali).text = "立即绑定"
            ali_type = false
            findViewById<ImageView>(R.id.ali_arr).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.ali).text = "已绑定"
            ali_type = true
            findViewById<ImageView>(R.id.ali_arr).visibility = View.GONE
        }
    }

    /**
     * Public accessors for the private user_sex, wx_type and ali_type fields.
     */
    fun getUser_sex(): Int {
        return user_sex
    }

    fun setUser_sex(user_sex: Int) {
        this.user_sex = user_sex
    }

    fun getWx_type(): Boolean {
        return wx_type
    }

    fun setWx_type(wx_type: Boolean) {
        this.wx_type = wx_type
    }

    fun getAli_type(): Boolean {
        return ali_type
    }

    fun setAli_type(ali_type: Boolean) {
        this.ali_type = ali_type
    }

    private val callback: SelectCallback =
        object : SelectCallback() {
            // Only the first photo is used; the preview updates at once, the save icon appears and
            // unsaved is set before the upload call.
            public override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, isOriginal: Boolean) {
                println(paths[0])
                Glide.with(App.mContext).load(paths[0]).into(findViewById<RoundedImageView>(R.id.user_head))
                findViewById<ImageView>(R.id.top_sets).visibility = View.VISIBLE
                unsaved = true
                println("v1" + unsaved)
                // The file extension is the MIME subtype: type "image/jpeg" with userId 42 gives
                // "hd_42.jpeg".
                val typeParts = photos[0].type.split("/")
                val fileName = "hd_" + App.kv.decodeInt("userId",0) + "." + typeParts[1]
                // avatar_new takes the final URL before OSS.put is called with the matching object
                // key.
                avatar_new =
                    "https://bucket.example/app/head/$fileName"
                OSS.put("app/head/$fileName", paths[0])
            }
        }

    /**
     * authV2 is called on a new thread, and its map is posted as what = 2 so mHandler can show
     * toasts and call the presenter on the main thread.
     */
    override fun code(data: String) {
        val run = Runnable {
            val authInfo = AuthTask(this@UserActivity).authV2(data, true)
            val msg = Message()
            msg.what = 2
            msg.obj = authInfo
            mHandler.sendMessage(msg)
        }
        Thread(run).start()
    }

    fun photo() {
        // The album opens with a camera button, single selection, images only, no GIF, the puzzle
        // menu on, the clean menu off and cropping at aspectRatio, and the result goes to
        // callback.
        EasyPhotos.createAlbum(
            context as UserActivity, //上下文
            true,  //是否显示相机按钮?
            GlideEngine.getInstance() //使用的图片加载引擎
        )
            .enableSingleCheckedBack(true)
            .filter(*Type.image())
            .setGif(false)
            .setPuzzleMenu(true)
            .setCleanMenu(false)
            .isCrop(true)
            .AspectRatio(aspectRatio)
            .start(callback)
    }
    override fun onResume() {
        super.onResume()
        // The "refresh" flag is consumed once: it is reset to false, and the phone label is
        // re-read with 立即绑定 as the fallback.
        if (App.kv.decodeBool("refresh")) {
            App.kv.encode("refresh", false)
            findViewById<TextView>(R.id.phone).text = App.kv.decodeString("mobile", "立即绑定")
        }
        // The observer is reassigned on every resume, so it always refers to the instance that
        // resumed most recently.
        Companion.observer = object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(data: Int) {
                // 0 marks WeChat bound and 1 marks Alipay bound; other values, errors and
                // completion are ignored.
                if (data == 0) {
                    Toast.makeText(context, "微信绑定成功", Toast.LENGTH_SHORT).show()
                    findViewById<TextView>(R.id.wx).text = "已绑定"
                    wx_type = true
                    findViewById<ImageView>(R.id.wx_arr).visibility = View.GONE
                } else if (data == 1) {
                    Toast.makeText(context, "支付宝绑定成功", Toast.LENGTH_SHORT).show()
                    findViewById<TextView>(R.id.ali).text = "已绑定"
                    ali_type = true
                    findViewById<ImageView>(R.id.ali_arr).visibility = View.GONE
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
    }

    override fun onBackPressed() {
        // With unsaved edits, a confirm dialog appears and its button finishes without saving;
        // otherwise the screen closes at once.
        if (unsaved) {
            DialogView.btnSelectDialog("有修改未保存，是否退出", object : OnDialogButtonClickListener {
                override fun onClick(dialog: BaseDialog, v: View?): Boolean {
                    finish()
                    return true
                }
            }, null, true)
        } else {
            finish()
        }
    }

    companion object {
        /**
         * This static slot holds the observer set in onResume.
         */
        lateinit var observer: Observer<Int>
    }
}
