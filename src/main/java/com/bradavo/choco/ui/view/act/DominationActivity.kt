/*
 * Drives a screen where a user picks up to five images or videos, chooses a display slot, uploads
 * the media to object storage one item at a time and then pays through Alipay or WeChat for that
 * slot on a device. The presenter supplies the per-unit price through data() and the payment
 * parameters through pay_res(). Upload and payment results arrive as EventBean messages on RxBus,
 * which onResume subscribes to. selectedPhotoList holds the picked items with an "add" placeholder
 * at the end, and media collects the matching upload records. The counter num advances through
 * both lists as each upload succeeds, and the pay request goes out only once num equals the number
 * of real items.
 */
package com.bradavo.choco.ui.view.act

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.choco.R
import com.bradavo.choco.bean.Dom
import com.bradavo.choco.bean.Doms
import com.bradavo.choco.ui.contract.DominationContract
import com.bradavo.choco.ui.presenter.DominationPresenter
import com.bradavo.config.App
import com.bradavo.config.adapter.EasyAdapter
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.AppModel
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.GlideEngine
import com.bradavo.config.config.ItemClickListener
import com.bradavo.config.config.OSS_Accelerate
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.config.ui.view.act.WebViewActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.Observer
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_domination.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

@Route(path = "/choco/domina")
class DominationActivity : BaseMvpAppCompatActivity<DominationContract.IPresenter>(), DominationContract.IView {

    /**
     * Becomes true after the first successful payment event, so later success or failure events
     * for the same order are ignored.
     */
    private var paysucc: Boolean = false
    private var exit: Boolean = false

    companion object {
        lateinit var observer: Observer<List<Dom>>
        lateinit var observers: Observer<String>
        lateinit var observeross: Observer<Map<String, String>>
        lateinit var observerd: Observer<Int>
        lateinit var observert: Observer<String>
    }


    internal lateinit var adapter: EasyAdapter

    override fun registerPresenter(): Class<out DominationContract.IPresenter> {
        return DominationPresenter::class.java
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_domination
    }

    /**
     * Counts uploads that have finished. After each success it is also the index of the next item
     * to upload in selectedPhotoList and media.
     */
    var num = 0
    /**
     * Selects the crop aspect ratio in photo(): 0 gives 10:16, 1 gives 4:3 and 2 gives 16:9.
     */
    internal var care = 0
    /**
     * Slot bounds in epoch seconds. For preset durations they are set from the current time when a
     * tag is clicked.
     */
    var end_time = 0L
    var start_time = 0L
    internal var unitPrice = 0.0
    /**
     * unitTime divides unitPrice in data() to give the per-minute price.
     */
    internal var unitTime = 0
    internal var price = 0.0
    /**
     * Length of the chosen preset slot in minutes. It is 0 when nothing is chosen or a custom time
     * is chosen.
     */
    var time_num = 0
    /**
     * 1 selects the Alipay branch of pay_res() and 2 selects the WeChat branch. icon1 and icon2
     * switch between them.
     */
    var pay_type = 1
    /**
     * Normalised to an integer string in pay_res() and passed on to DominasuccessActivity when
     * payment succeeds.
     */
    internal var orderId = ""

    /**
     * Set to true once the pay request has been triggered after the last upload, and reset to
     * false whenever a new item is picked.
     */
    var payinit = false

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this,R.color.colorAccents)
        DialogView.init(context, this)
        // The starting intent must carry extras with String values under "deviceNo" and
        // "deviceId", otherwise the !! or the cast throws.
        var bundles: Bundle = intent.extras!!
        deviceNo = bundles.get("deviceNo") as String
        deviceId = bundles.get("deviceId") as String
        presenter.Presenter()
        displayList?.add(0)
        displayList?.add(1)
        displayList?.add(2)
        displayList?.add(3)
        displayList?.add(4)

    }

    internal lateinit var context: Context
    var displayList: MutableList<Int>? = mutableListOf()
    private val message = ""
    /**
     * Creation time in milliseconds. onResume uses it to drop bus events sent before this screen
     * existed.
     */
    private val activitytime = Date().time
    override fun onResume() {
        super.onResume()
        // Removes any earlier subscription first, so each resume leaves exactly one bus subscriber
        // and events are not handled twice.
        RxBus.unRegister(this)



               RxBus.rxBus.ofType(EventBean::class.java).subscribe(object : Consumer<EventBean> {
                   override fun accept(bean: EventBean) {
                       // Events whose sendtime is older than this activity are ignored, so a stale
                       // upload or payment result from an earlier screen cannot advance num or
                       // finish this one.
                       if (bean.sendtime >= activitytime) {
                       if (bean.key == "oss_type") {
                           if (bean.content.toString() == "UploadSuccess") {
                               // num counts completed uploads. After the first success it is 1 and
                               // points at selectedPhotoList[1], the next real item, because the
                               // "add" placeholder always sits after the real items.
                               num++
                               if (materials() > num) {
                                   // The MIME type is split on "/", so "image/jpeg" gives
                                   // ["image", "jpeg"]. The second part becomes the file suffix.
                                   // The size label uses whole kilobytes: 300000 bytes gives 292 →
                                   // "292KB", 2500000 bytes gives 2441 → 2441/1024 = 2 → "2M", and
                                   // 500 bytes gives 0 → "500B".
                                   val type = selectedPhotoList[num].type.split("/")
                                   val size =
                                       if (selectedPhotoList[num].size / 1024 in 1..999) {
                                           "${selectedPhotoList[num].size / 1024}KB"
                                       } else {
                                           if (selectedPhotoList[num].size / 1024 > 1000) {
                                               "${selectedPhotoList[num].size / 1024 / 1024}M"
                                           } else {
                                               "${selectedPhotoList[num].size}B"
                                           }
                                       }
                                   if (type[0] == "image") {
                                       // The object name is built from the stored userId followed
                                       // by the current millisecond time, so two items from the
                                       // same user get different names as long as they are created
                                       // in different milliseconds.
                                       val filename = "bp_" + App.kv.decodeInt("userId") + Date().time + "." + type[1]
                                       media.add(
                                           Doms(
                                               objectName = "dominat_screen/" + filename,
                                               type = 2,//1:视频类型，2：图片类型,
                                               fileSize = size,
                                               suffix = type[1]
                                           )
                                       )
                                       // Images upload the cropped file (cropPath). The video
                                       // branch below uploads the original path, because video is
                                       // not cropped.
                                       OSS_Accelerate.put(
                                           "dominat_screen/" + filename,
                                           selectedPhotoList[num].cropPath
                                       )
                                   } else {
                                       val filename = "bp_" + App.kv.decodeInt("userId") + Date().time + "." + type[1]
                                       media.add(
                                           Doms(
                                               objectName = "dominat_screen/" + filename,
                                               type = 1,//1:视频类型，2：图片类型,
                                               fileSize = size,
                                               suffix = type[1]
                                           )
                                       )
                                       OSS_Accelerate.put(
                                           "dominat_screen/" + filename,
                                           selectedPhotoList[num].path
                                       )
                                   }


                               } else {
                                   // Reached when every real item has uploaded. The pay request is
                                   // sent only if media holds at least one record, and it carries
                                   // the slot, the text from the multiline field and media
                                   // serialised as JSON.
                                   if (materials() == num) {

                                       DialogView.btnWaitDialog("支付中")
                                       if (media.size != 0) {
                                           presenter.pay(
                                               pay_type, deviceId, unitPrice, unitTime, start_time,
                                               end_time, editTextTextMultiLine.text.toString(),
                                               Gson().toJson(media)
                                           )
                                       }


                                       // payinit is set even when media is empty and no pay
                                       // request was sent.
                                       payinit = true
                                   }
                               }
                           } else {
                               // Any oss_type content other than "UploadSuccess" retries the same
                               // index, reusing the object name already stored in media[num]. This
                               // relies on media and selectedPhotoList sharing indices, and it
                               // picks cropPath or path by the stored type (2 is image).
                               if (materials() > num) {
                                   Toast.makeText(context,"第"+num+"个素材上传失败，重新上传中",Toast.LENGTH_SHORT).show()
                                   OSS_Accelerate.put("${media[num].objectName}", if (media[num].type == 2) selectedPhotoList[num].cropPath else selectedPhotoList[num].path)
                               }

                           }
                       } else if (bean.key == "wx_pay") {
                           // Content "0" means the payment succeeded. Any other number is a
                           // failure. Content that is not numeric throws from toInt().
                           if (bean.content.toString().toInt() == 0) {
                               if (!paysucc) {
                                   DialogView.btnWaitDialogDiss()
                                   Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                                   // finish() runs before the success screen starts. The new
                                   // activity still launches because startActivity only needs a
                                   // live context.
                                   finish()
                                   var intent = Intent()
                                   intent.setClass(
                                       context,
                                       DominasuccessActivity::class.java
                                   )
                                   intent.putExtra(
                                       "orderId",
                                       orderId
                                   )
                                   startActivity(intent)
                                   paysucc = true
                               }

                           } else {
                               // On failure only the wait dialog and the paying flag are reset.
                               // media, num and orderId keep their values.
                               if (!paysucc) {
                                   DialogView.btnWaitDialogDiss()
                                   Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                                   paysucc = false
                                   paying = false
                               }

                           }

                       }else if (bean.key=="ali_pay"){
                           // Same handling as the wx_pay branch, for results reported by the
                           // Alipay flow.
                           if (bean.content.toString().toInt() == 0) {
                               if (!paysucc) {
                                   DialogView.btnWaitDialogDiss()
                                   Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                                   finish()
                                   var intent = Intent()
                                   intent.setClass(
                                       context,
                                       DominasuccessActivity::class.java
                                   )
                                   intent.putExtra(
                                       "orderId",
                                       orderId
                                   )
                                   startActivity(intent)
                                   paysucc = true
                               }

                           } else {
                               if (!paysucc) {
                                   DialogView.btnWaitDialogDiss()
                                   Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                                   paysucc = false
                                   paying = false
                               }

                           }
                       }
                   }
                           }


               }).registerInBus(this)

    }

    /**
     * Formats a date as minutes-precision local time, for example "2020-03-04 09:05", using the
     * default locale and time zone.
     */
    private fun getTime(date: Date):String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
    }

    /**
     * Resolves a content URI to a file path through MediaStore's DATA column. The URI must resolve
     * to at least one row, otherwise moveToFirst fails and getString throws. A null cursor throws
     * from the !!, and the finally block still runs.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri): String {
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null)
            val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }


    /**
     * Remembers which time tag is active: 5, 10 or 30 for presets, 1 for custom, 0 for none.
     * Clicking the active tag again clears it back to 0.
     */
    private var type = 0
    protected override fun initView() {
        super.initView()
        top_title.text = "吧吧霸屏"
        // A horizontal list shows the picked thumbnails, with the "add" placeholder last.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_image.setLayoutManager(layoutManager)
        adapter =
            EasyAdapter(selectedPhotoList, context)
        rv_image!!.adapter = adapter
        rv_image!!.addOnItemTouchListener(
            ItemClickListener(
                rv_image,
                PhotoItemClickListener(this)
            )
        )


        // Tag positions follow the order of mVals: 0 is five minutes, 1 is ten minutes, 2 is half
        // an hour and 3 is custom. Each preset toggles itself off if it is already selected.
        mFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                when (position) {
                    0 -> {
                        if (type == 5) {
                            time_num = 0
                            start.visibility = View.GONE
                            end.visibility = View.GONE
                            type = 0
                        } else {
                            time_num = 5
                            start.visibility = View.GONE
                            end.visibility = View.GONE
                            // Picking a preset starts the slot now. For 5 minutes, a current time
                            // of 1000000 s gives end_time 1000300.
                            start_time = Date().time / 1000
                            end_time = Date().time / 1000 + 5 * 60
                            type = 5
                        }
                    }
                    1 -> {
                        if (type == 10) {
                            time_num = 0
                            start.visibility = View.GONE
                            end.visibility = View.GONE
                            type = 0
                        } else {
                            time_num = 10
                            start.visibility = View.GONE
                            end.visibility = View.GONE
                            start_time = Date().time / 1000
                            end_time = Date().time / 1000 + 10 * 60
                            type = 10
                        }

                    }
                    2 -> {
                        if (type == 30) {
                            time_num = 0
                            start.visibility = View.GONE
                            end.visibility = View.GONE
                            type = 0
                        } else {
                            time_num = 30
                            start.visibility = View.GONE
                            end.visibility = View.GONE
                            start_time = Date().time / 1000
                            end_time = Date().time / 1000 + 30 * 60
                            type = 30
                        }
                    }
                    3 -> {
                        if (type == 1) {
                            time_num = 0
                            start.visibility = View.GONE
                            end.visibility = View.GONE
                            type = 0
                        } else {
                            // A custom slot leaves time_num at 0 and shows the start and end
                            // pickers, so the price text below reads 0 until those handlers set
                            // the values.
                            time_num = 0
                            start.visibility = View.VISIBLE
                            end.visibility = View.VISIBLE
                            type = 1
                        }

                    }
                }
                // The displayed total is minutes times the per-minute price. With price 2.0,
                // choosing ten minutes shows "20.0".
                pic.setText("${time_num * price}")
                return true
            }

        })
        var inflater = LayoutInflater.from(context)
        // Each tag label from mVals is inflated from R.layout.tv. The index order here is what
        // onTagClick's positions refer to.
        mFlowLayout.adapter = object : TagAdapter<String>(mVals) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                t: String
            ): View {
                var tv: TextView =
                    inflater.inflate(
                        R.layout.tv,
                        mFlowLayout, false
                    ) as TextView
                tv.setText(t)
                return tv
            }

        }

        editTextTextMultiLine.addTextChangedListener(ContentLengthWatcher(this))
        // Every click stream keeps only the first click in each one-second window, so a double tap
        // cannot trigger an action twice.
        RxView.clicks(top_flot)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(ob: Any?) {
                    finish()
                }

            })
        RxView.clicks(upcare_but)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(AdTypeClickConsumer(this))

        RxView.clicks(start_time_txt)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(StartTimeClickConsumer(this))
        RxView.clicks(end_time_txt)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(EndTimeClickConsumer(this))
        // Opens WebViewActivity with the name "dominate_screen_agreement" to show the agreement
        // page.
        RxView.clicks(ba_agreement)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                Consumer {
                    var intent = Intent(
                        this@DominationActivity,
                        WebViewActivity::class.java
                    )
                    intent.putExtra(
                        "name",
                        "dominate_screen_agreement"
                    )
                    startActivity(intent)
                }

            )
        RxView.clicks(mall)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                Consumer {
                    // Hides the payment panel that the submit button revealed.
                    pay.visibility = View.GONE
                }
            )
        RxView.clicks(icon1)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                Consumer {
                    // Chooses Alipay and swaps the check images. icon2 does the same for WeChat
                    // with pay_type 2.
                    pay_type = 1
                    ali_check.setImageResource(com.bradavo.pay.R.drawable.alibut)
                    wx_check.setImageResource(com.bradavo.pay.R.drawable.off)
                }
            )
        RxView.clicks(icon2)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                Consumer {
                    pay_type = 2
                    ali_check.setImageResource(com.bradavo.pay.R.drawable.off)
                    wx_check.setImageResource(com.bradavo.pay.R.drawable.wxbut)
                }
            )

        // PayClickConsumer handles the pay button. Its code is not defined in this class.
        RxView.clicks(pay_but)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(PayClickConsumer(this))

        RxView.clicks(button)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                Consumer {
                    // The payment panel opens only if a time tag is chosen, the end is after the
                    // start, and the first list entry is a real item rather than the placeholder.
                    if (type == 0) {
                        Toast.makeText(this@DominationActivity, "请选择时间", Toast.LENGTH_SHORT).show()
                    } else {
                        if (end_time > start_time) {
                            println(selectedPhotoList.size)
                            if (selectedPhotoList.size > 0 && selectedPhotoList[0].name != "add") {
                                pay.visibility = View.VISIBLE
                            } else {
                                Toast.makeText(this@DominationActivity, "请上传素材", Toast.LENGTH_SHORT)
                                    .show()
                            }

                        } else {
                            Toast.makeText(this@DominationActivity, "结束时间不能小于开始时间", Toast.LENGTH_SHORT)
                                .show()
                        }

                    }

                }
            )
    }

    /**
     * Opens a single-pick album with cropping at the ratio chosen by care. Videos are limited to
     * 30 seconds and GIFs are excluded. The pick arrives in callback.
     */
    fun photo() {

        // A care value other than 0, 1 or 2 keeps whatever ratio aspectRatio already holds.
        when (care) {
            0 -> {
                aspectRatio[0] = 10F
                aspectRatio[1] = 16F
            }
            1 -> {
                aspectRatio[0] = 4F
                aspectRatio[1] = 3F
            }
            2 -> {
                aspectRatio[0] = 16F
                aspectRatio[1] = 9F
            }
        }
        EasyPhotos.createAlbum(
            context as FragmentActivity,
            true,
            GlideEngine.getInstance()
        )
            .enableSingleCheckedBack(true)
            .filter(*Type.all())
            .setGif(false)
            .setPuzzleMenu(true)
            .setCleanMenu(false)
            .setVideoMaxSecond(30)
            .isCrop(true)
            .AspectRatio(aspectRatio)
            .start(callback)
    }

    protected override fun initData() {
        super.initData()
        // Requests a storage upload token only if App reports that it has not been set up yet.
        if(!App.ossAccelerateinit){
            AppModel.ossAccelerateToken()
        }
        // Seeds the list with the "add" placeholder. The callback and materials() depend on it
        // being present while fewer than five items are chosen.
        selectedPhotoList.add(Photo("add", "", "image"))
        // Asks the presenter for pricing for this device. The result comes back through data().
        presenter.price(this@DominationActivity.deviceNo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the bus subscription so events no longer reach a destroyed activity.
        RxBus.unRegister(this)
    }

    //16:9  4:3
    var aspectRatio = floatArrayOf(
        10F, 16F
    )

    internal var deviceId = ""
    //已选素材数（不含"添加"占位）
    private fun materials() = selectedPhotoList.count { it.name != "add" }
    private var deviceNo = ""
    /**
     * Only the first combo is used, and an empty list throws. For example, unitPrice 10 and
     * unitTime 5 give a price of 2.0 per minute.
     */
    override fun data(combos: List<Dom>) {

        unitPrice = combos[0].unitPrice.toDouble()
        unitTime = combos[0].unitTime.toInt()
        price = unitPrice / unitTime

        rule.text = "计费规则：$price" + "元/分钟"
    }

    override fun pay_res(data: Map<String, Any>) {

        orderId = data["orderId"].toString().toDouble().toLong().toString()
        // For WeChat, payParam is a JSON object that is parsed into a string map, and each key is
        // copied into the PayReq fields before it is sent through App.wxapi.
        if (pay_type == 2) {
            val map: Map<String, String> =
                Gson().fromJson(
                    data["payParam"].toString(),
                    StringMapTypeToken().type
                )
            val req = PayReq()
            req.appId = map["appid"]
            req.partnerId = map["partnerid"]
            req.prepayId = map["prepayid"]
            req.packageValue = map["package"]
            req.nonceStr = map["noncestr"]
            req.timeStamp = map["timestamp"]
            req.sign = map["sign"]
            App.wxapi.sendReq(req)
        }else{
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a separate thread.
            // Its result is posted to mHandler with what = 1 for handling on the handler's thread.
            var runnable = Runnable {
                val alipay = PayTask(this@DominationActivity)
                val result = alipay.payV2(data["payParam"].toString(), true)
                Log.i("msp", result.toString())
                val msg = Message()
                msg.what = 1
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val payThread = Thread(runnable)
            payThread.start()
        }



    }

    /**
     * Upload records built as each item is sent, kept in the same order as selectedPhotoList. They
     * are serialised into the pay request.
     */
    var media= mutableListOf<Doms>()




    /**
     * Picked items followed by an "add" placeholder while there are fewer than five. The adapter
     * shows this same list.
     */
    val selectedPhotoList = mutableListOf<Photo>()
    /**
     * File paths that the album returned, appended in the same order as the items.
     */
    val selectedPhotoListpath = mutableListOf<String>()
    /**
     * Reset to false when a payment fails.
     */
    var paying = false
    /**
     * Receives the Alipay result that the payment thread posts with what = 1.
     */
    private val mHandler: Handler = AliPayResultHandler()
    /**
     * Only the first returned item is used. An image is always accepted. A video is accepted only
     * if its orientation matches the crop ratio: portrait (width < height) for the 10:16 ratio,
     * and landscape or square for 4:3 and 16:9.
     */
    private val callback: SelectCallback = object : SelectCallback() {
        override fun onResult(
            photos: ArrayList<Photo>,
            paths: ArrayList<String>,
            isOriginal: Boolean
        ) {
            println(Gson().toJson(photos[0]))
            payinit = false
            // The MIME prefix decides the branch, so "video/mp4" takes the video path.
            var type = photos[0].type.split("/")
            println("image" + photos[0].type)
            if (type[0] == "image") {
                adapter.notifyDataSetChanged()
                rv_image.smoothScrollToPosition(0)
                // Adding is allowed only while the last entry is the placeholder. Once five real
                // items are present there is no placeholder and the pick is ignored.
                if (selectedPhotoList.size <= 5) {
                    if (!(selectedPhotoList[selectedPhotoList.size - 1]).name.equals("add")) {
                        return
                    }
                    // The placeholder is replaced by the new item. For example, [A, B, add]
                    // becomes [A, B, C], the count shows 3, and a new placeholder makes it [A, B,
                    // C, add].
                    selectedPhotoList.removeAt(selectedPhotoList.size - 1)
                    selectedPhotoList.add(
                        photos[0]
                    )
                    selectedPhotoListpath.add(
                        paths[0]
                    )

                    list_num.text = "${selectedPhotoList.size}"
                    // At five real items no placeholder is added back, which caps the selection at
                    // five.
                    if (selectedPhotoList.size < 5) {
                        selectedPhotoList.add(Photo("add", "", "image"))
                    }
                }
            } else {
                println("${photos[0].width}/${photos[0].height}")
                // A ratio whose width is smaller than its height (only the 10:16 case) is treated
                // as portrait.
                if (aspectRatio[0] < aspectRatio[1]) {
                    if (photos[0].width < photos[0].height) {
                        adapter.notifyDataSetChanged()
                        rv_image.smoothScrollToPosition(0)
                        if (selectedPhotoList.size <= 5) {
                            if (!(selectedPhotoList[selectedPhotoList.size - 1]).name.equals("add")) {
                                return
                            }
                            selectedPhotoList.removeAt(selectedPhotoList.size - 1)
                            selectedPhotoList.add(
                                photos[0]
                            )
                            selectedPhotoListpath.add(
                                paths[0]
                            )
                            list_num.text = "${selectedPhotoList.size}"
                            if (selectedPhotoList.size < 5) {
                                selectedPhotoList.add(Photo("add", "", "image"))
                            }
                        }

                    } else {
                        // A video whose orientation does not match is rejected with a toast, and
                        // the list is left unchanged.
                        Toast.makeText(context, "视频宽高比例不符合广告投放类型", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    // For landscape ratios a square video (width equal to height) is accepted.
                    if (photos[0].width >= photos[0].height) {
                        adapter.notifyDataSetChanged()
                        rv_image.smoothScrollToPosition(0)
                        if (selectedPhotoList.size <= 5) {
                            if (!(selectedPhotoList[selectedPhotoList.size - 1]).name.equals("add")) {
                                return
                            }
                            selectedPhotoList.removeAt(selectedPhotoList.size - 1)
                            selectedPhotoList.add(
                                photos[0]
                            )
                            selectedPhotoListpath.add(paths[0])
                            list_num.text = "${selectedPhotoList.size}"
                            if (selectedPhotoList.size < 5) {
                                selectedPhotoList.add(Photo("add", "", "image"))
                            }
                        }

                    } else {
                        Toast.makeText(context, "视频宽高比例不符合广告投放类型", Toast.LENGTH_SHORT)
                            .show()
                    }

                }

            }
        }

    }


    var defaultDate = 0L
    /**
     * Labels for the time tags. Their index order matches the positions handled in onTagClick.
     */
    private val mVals: List<String> = listOf("五分钟", "十分钟", "半小时", "自定义时间")

}
