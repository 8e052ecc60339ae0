/*
 * Lets the user pick an image or video cropped to a chosen placement ratio, uploads it to object
 * storage through OSS_Accelerate, then hands its details to the presenter and starts a WeChat
 * payment. Control flows from photo() to the album callback, which sets selectedPhoto and path,
 * then the upload button, then an "oss_type" RxBus event, then presenter.upload, then view(), then
 * a "wx_pay" RxBus event. The fields url, retries, selectedPhoto and paysucc are shared between
 * the click handlers and the bus consumer. A file must be picked first, because the non-empty path
 * check is what guards the lateinit selectedPhoto.
 */
package com.bradavo.agent.view.act

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.bradavo.agent.R
import com.bradavo.agent.contract.UploadContract
import com.bradavo.agent.presenter.UploadPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.AppModel
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.GlideEngine
import com.bradavo.config.config.OSS_Accelerate
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.tencent.mm.opensdk.modelpay.PayReq

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_upload.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import org.angmarch.views.OnSpinnerItemSelectedListener

class UploadActivity : BaseMvpAppCompatActivity<UploadContract.IPresenter>(), UploadContract.IView {

    private lateinit var context: Context
    /**
     * Assigned only in the album callback, together with path, so any read made after the path
     * check finds it initialised.
     */
    private lateinit var selectedPhoto: Photo
    /**
     * Once a successful payment event has been handled, this flag makes later "wx_pay" events do
     * nothing.
     */
    private var paysucc = false

    /**
     * Sent to presenter.upload as the directory argument; the spinner listener only ever stores 0
     * here.
     */
    private var setup1 = 0
    private var orderId = ""
    /**
     * This is the storage object key "advertising/<fileName>", written on the upload thread and
     * reused for retries and for presenter.upload.
     */
    private var url = ""
    /**
     * Holds the index chosen in the bottom menu (0, 1 or 2), which photo() maps to a crop ratio.
     */
    private var care = 0
    var path = ""
    /**
     * Counts how many times the upload has been re-sent after failure events; it is reset on each
     * press of the upload button.
     */
    private var retries = 0

    /**
     * Holds the activity's creation time in milliseconds; bus events with an earlier sendtime are
     * ignored, so stale events never reach this screen.
     */
    private val activitytime = Date().time

    override fun registerPresenter() = UploadPresenter::class.java

    override fun getLayoutId() = R.layout.activity_upload

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this, R.color.white)
        context = this
        presenter.Presenter()
        DialogView.init(context, this)
    }

    override fun initData() {
        super.initData()
        // The accelerate token is requested only when it is not yet initialised; the upload button
        // refuses to upload until App.ossAccelerateinit is true.
        if (!App.ossAccelerateinit)
            AppModel.ossAccelerateToken()
    }

    override fun initView() {
        super.initView()
        top_titles.text = "上传素材"
        setupDefault1()

        // throttleFirst lets the first click through and drops any further clicks within one
        // second.
        RxView.clicks(top_flots).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }

        RxView.clicks(upload).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            photo()
        }

        RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (path != "") {
                if (mEtContent.text.toString()!="") {
                    if (App.ossAccelerateinit) {
                        DialogView.btnWaitDialog("正在上传中")
                        retries = 0
                        // The upload runs off the main thread, and its outcome comes back as an
                        // "oss_type" RxBus event rather than a return value.
                        Thread {
                            val str = selectedPhoto.type
                            val fileNameList = str.split("/")
                            val userId = App.kv.decodeInt("userId", 0)
                            // The MIME type's subtype becomes the extension, so "image/jpeg" with
                            // userId 7 gives "up_7<millis>.jpeg".
                            val fileName = "up_${userId}${Date().time}.${fileNameList[1]}"
                            this@UploadActivity.url = "advertising/${fileName}"
                            OSS_Accelerate.put(url, selectedPhoto.path)
                        }.start()
                    } else
                        Toast.makeText(context, "上传初始化失败，请重新进入此页面", Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(context, "请输入素材名称", Toast.LENGTH_SHORT).show()
                }
            } else
                Toast.makeText(context, "请先选择素材", Toast.LENGTH_SHORT).show()
        }

        RxView.clicks(upcare_but).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val onItemClickListener: OnMenuItemClickListener = object : OnMenuItemClickListener {
                override fun onClick(s: String?, index: Int) {
                    care = index
                    upcare.text = s
                }
            }
            DialogView.btnBottomMenuWithTitle(
                arrayOf("竖屏广告", "横屏广告(4：3)", "横屏广告(16：9)"),
                "请选择投放类型",
                onItemClickListener
            )
        }

        // One consumer handles both upload and payment events; it is tied to this activity by
        // registerInBus and released in onDestroy.
        val disposable: Disposable =
            RxBus.observe<EventBean>().subscribe(object : Consumer<EventBean?> {
                override fun accept(bean: EventBean?) {
                    println("时间${bean?.sendtime}/${activitytime}")
                    if (bean?.sendtime!! >= activitytime)
                        when (bean.key) {
                            "oss_type" -> {
                                if (bean.content.toString() == "UploadSuccess") {
                                    System.out.println("素材上传成功${url}")
                                    val str = selectedPhoto.type
                                    val fileNameList = str.split("/")
                                    // Videos are reported as type 1 with their length in seconds
                                    // (the duration is in ms); anything else is type 2 with a
                                    // fixed duration of 10.
                                    val type = if (fileNameList[0]== "video") 1 else 2
                                    val duration = if (fileNameList[0]== "video") (selectedPhoto.duration / 1000).toInt() else 10
                                    // Size text: 512000 bytes is 500 KB, giving "500KB"; 5242880
                                    // bytes is 5120 KB, giving "5M"; 500 bytes is 0 KB, giving
                                    // "500B".
                                    val size = if ((selectedPhoto.size / 1024 < 1000) && (selectedPhoto.size / 1024) > 0)
                                        "${selectedPhoto.size / 1024}KB"
                                    else if (selectedPhoto.size / 1024 > 1000)
                                        "${selectedPhoto.size/1024 / 1024}M"
                                    else
                                        "${selectedPhoto.size}B"
                                    presenter.upload(
                                        mEtContent.text.toString(),
                                        type,
                                        url,
                                        setup1,
                                        duration,
                                        size,
                                        fileNameList[1]
                                    )
                                } else if (retries++ < 3) {
                                    // retries++ compares the old value first, so the retry counts
                                    // 0, 1 and 2 pass; failure events re-send up to three times,
                                    // and the fourth gives up.
                                    Toast.makeText(context, "素材上传失败，重新上传中", Toast.LENGTH_SHORT).show()
                                    OSS_Accelerate.put(url, selectedPhoto.path)
                                } else {
                                    // Once the retries are used up, the wait dialog opened by the
                                    // upload button is closed here.
                                    DialogView.btnWaitDialogDiss()
                                    Toast.makeText(context, "素材上传失败，请重新上传", Toast.LENGTH_SHORT).show()
                                }
                            }
                            "wx_pay" -> {
                                // Content 0 counts as success and any other code as failure;
                                // toInt() expects numeric content.
                                if (bean.content.toString().toInt() == 0) {
                                    if (!paysucc) {
                                        DialogView.btnWaitDialogDiss()
                                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                                        finish()
                                        paysucc = true
                                    }
                                } else if (!paysucc) {
                                    DialogView.btnWaitDialogDiss()
                                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                                    paysucc = false
                                }
                            }

                        }
                }
            });
        // Binds the disposable to this activity so that RxBus.unRegister(this) can dispose of it.
        disposable.registerInBus(this)
    }

    /**
     * This array is changed in place by photo() before each album launch, so the starting 9:16 is
     * replaced as soon as care is 0, 1 or 2.
     */
    var aspectRatio = floatArrayOf(9f, 16f)

    private val callback: SelectCallback = object : SelectCallback() {
        override fun onResult(
            photos: java.util.ArrayList<Photo>,
            paths: java.util.ArrayList<String>,
            isOriginal: Boolean
        ) {
            // Only the first entry is used, because the album returns a single selection.
            selectedPhoto = photos[0]
            path = paths[0]
            Glide.with(App.mContext).load(paths[0]).into(upload)
        }
    }

    fun photo() {
        // Index 0 gives a 10:16 portrait crop, 1 gives 4:3 and 2 gives 16:9; any other value
        // leaves the previous ratio in place.
        when (care) {
            0 -> {
                aspectRatio[0] = 10f
                aspectRatio[1] = 16f
            }
            1 -> {
                aspectRatio[0] = 4f
                aspectRatio[1] = 3f
            }
            2 -> {
                aspectRatio[0] = 16f
                aspectRatio[1] = 9f
            }
        }
        // Opens the album with every media type except GIFs and with cropping on at aspectRatio;
        // the chosen item is delivered to callback.
        EasyPhotos.createAlbum(context as UploadActivity, true, GlideEngine.getInstance())
            .filter(*Type.all())
            .setGif(false)
            .setPuzzleMenu(true)
            .enableSingleCheckedBack(true)
            .setCleanMenu(false)
            .isCrop(true)
            .AspectRatio(aspectRatio)
            .start(callback)
    }

    // 初始化Spinner
    private fun setupDefault1() {

        // Both spinner entries behave the same way, since any selection stores 0 in setup1.
        val dataset1: List<String> = LinkedList(listOf("默认目录", "默认目录"))
        nice_spinner1.attachDataSource(dataset1)

        nice_spinner1.onSpinnerItemSelectedListener =
            OnSpinnerItemSelectedListener { parent, view, position, id ->
                setup1 = 0
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops bus events from reaching this destroyed activity.
        RxBus.unRegister(this)
    }

    /**
     * The presenter calls this after the upload is recorded; each WeChat pay field is copied from
     * the order map by key, and sendReq hands the request to WeChat, whose result comes back as a
     * "wx_pay" bus event.
     */
    override fun view(orderIds: String, order: Map<String, String>) {
        DialogView.btnWaitDialogDiss()
        orderId = orderIds
        println("${orderId}/${order["appid"]}")
        val req = PayReq()
        req.appId = order["appid"]
        req.partnerId = order["partnerid"]
        req.prepayId = order["prepayid"]
        req.packageValue = order["package"]
        req.nonceStr = order["noncestr"]
        req.timeStamp = order["timestamp"]
        req.sign = order["sign"]
        App.wxapi!!.sendReq(req)
    }

    /**
     * The presenter calls this on a path that only needs the wait dialog closed.
     */
    override fun views() {
        DialogView.btnWaitDialogDiss()
    }

}
