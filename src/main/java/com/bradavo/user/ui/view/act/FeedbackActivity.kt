/*
 * Feedback screen where the user attaches up to five images, enters a description and an
 * 11-character phone number, and submits them. On submit the images are uploaded through OSS one
 * at a time: the submit handler starts the first upload on a background thread. The RxBus
 * subscriber starts each later upload when an "oss_type" success event arrives for the one before.
 * After the last success, the stored object URLs are joined with commas and passed to the
 * presenter's upload. The photo list, the parallel path list, the upload index and the retry
 * counter are shared by the submit handler, the bus subscriber, the picker callback and the reset
 * in view().
 */
package com.bradavo.user.ui.view.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.bradavo.config.App
import com.bradavo.config.adapter.EasyAdapter
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.AppModel
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.GlideEngine
import com.bradavo.config.config.ItemClickListener
import com.bradavo.config.config.OSS
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.config.ui.view.act.PreviewActivity
import com.bradavo.user.R
import com.bradavo.user.ui.contract.FeedbackContract
import com.bradavo.user.ui.presenter.FeedbackPresenter

import io.reactivex.functions.Consumer

import java.util.Date
import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

/**
 * 问题反馈
 * */
class FeedbackActivity : BaseMvpAppCompatActivity<FeedbackContract.IPresenter>(),FeedbackContract.IView{

    private lateinit var context: Context
    /**
     * Index of the image being uploaded; the bus subscriber advances it on each success, and it
     * equals list.size once every image is done.
     */
    private var num = 0
    /**
     * Counts failed-upload retries for the whole submission, not per image; only the submit
     * handler resets it.
     */
    private var retries = 0
    /**
     * Public URLs of uploaded objects, in upload order; a retry recovers its object key from the
     * entry at num by stripping the bucket prefix.
     */
    private var oss_url: MutableList<String> = ArrayList()
    private var orderId = ""
    /**
     * Creation time in milliseconds; bus events stamped earlier than this are ignored by the
     * subscriber below.
     */
    private val activitytime = Date().time
    override fun registerPresenter(): Class<out FeedbackContract.IPresenter> {
        return FeedbackPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.bank_feedback
    }


    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        DialogView.init(context, this)
        presenter.Presenter()
        // Requires a String "orderId" extra; if it is absent, the cast of null to non-null String
        // throws.
        orderId = intent.extras?.get("orderId") as String
    }

    override fun initView() {
        super.initView()

        (findViewById<TextView>(R.id.top_title)).text = "问题反馈"
        //返回
        RxView.clicks(findViewById<ImageView>(R.id.top_flot))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        //提交
        RxView.clicks(findViewById<Button>(R.id.button))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any?>{
                override fun accept(t: Any?) {
                    try {
                        // Checks run in order: at least one image, then a non-empty description,
                        // then a phone number of exactly 11 characters; each failure shows its own
                        // toast.
                        if (list.isNotEmpty()){
                            if (findViewById<EditText>(R.id.editTextTextMultiLine).text.toString() != ""){
                                if (findViewById<EditText>(R.id.mEtContent1).text.toString() != ""&&
                                    findViewById<EditText>(R.id.mEtContent1).text.toString().length == 11){
                                    DialogView.btnWaitDialog("正在上传中")
                                    // Resets the upload state so a second submit starts again from
                                    // the first image.
                                    num = 0
                                    retries = 0
                                    oss_url.clear()
                                    // Only the first upload starts here; the rest are chained from
                                    // the bus subscriber. Because num is 0, index 0 supplies both
                                    // the type and the path.
                                    Thread(Runnable {
                                        // The extension comes from the MIME type, e.g.
                                        // "image/jpeg" gives "jpeg", so the name becomes "fe_" +
                                        // userId (0 if unset) + current millis + ".jpeg".
                                        val type = selectedPhotoList[num].type.split("/")
                                        val name ="fe_"+ App.kv.decodeInt("userId", 0)+ Date().time + "." + type[1]
                                        oss_url.add( "https://media-bucket.example/feedback/${name}")
                                        OSS.put("feedback/$name",selectedPhotoList[0].path)
                                    }).start()
                                } else{
                                    Toast.makeText(context,"手机号为空或格式不对",Toast.LENGTH_SHORT).show()
                                }
                            }else{
                                Toast.makeText(context,"请上传申诉内容",Toast.LENGTH_SHORT).show()

                            }
                        }
                        else{
                            Toast.makeText(context,"请上传申诉图片",Toast.LENGTH_SHORT).show()
                        }
                    }catch (e:Exception){

                    }
                }

            })

        //展示oss状态
        val disposable = RxBus.observe<EventBean>().subscribe {
            println("时间${it?.sendtime}/${activitytime}")
            // The non-null assertion throws if the event or its sendtime is null.
            if (it?.sendtime!! >= activitytime){
                if (it.key == "oss_type") {
                    if ( it.content.toString() == "UploadSuccess")
                    {
                        // Example with three images: successes move num to 1 and 2, and each
                        // starts the next upload; the third success makes num 3, which equals
                        // list.size, so submission follows.
                        num += 1
                        if (list.size > num)
                        {
                            val type = selectedPhotoList[num].type.split("/")
                            val name = "fe_"+App.kv.decodeInt("userId", 0)+ Date().time + "." + type[1]
                            oss_url.add( "https://media-bucket.example/feedback/${name}")
                            OSS.put("feedback/$name",selectedPhotoList[num].path)
                        }
                        else if (list.size == num)
                        {
                            //全部上传成功,提交上传接口
                            DialogView.btnWaitDialogDiss()
                            println("素材上传成功${oss_url.size}")
                            var url = ""
                            // Joins the URLs with commas, e.g. [u0, u1, u2] becomes "u0,u1,u2".
                            for (i in 0 until oss_url.size){
                                if (i == 0){
                                    url += oss_url[i]
                                }else{
                                    url = url + "," + oss_url[i]
                                }
                            }
                            println("素材上传成功${url}")
                            if (url != ""){
                                presenter.upload(findViewById<EditText>(R.id.editTextTextMultiLine).text.toString(),url,findViewById<EditText>(R.id.mEtContent1).text.toString())
                            }


                        }
                    } else
                    {
                        // retries++ compares before incrementing, so failures seen at retries 0, 1
                        // and 2 re-upload (three retries per submission). The next failure
                        // dismisses the dialog and asks the user to submit again.
                        if (list.size > num && retries++ < 3)
                        {
                            Toast.makeText(context,"第${num}个图片上传失败,重新上传中",Toast.LENGTH_SHORT).show()
                            // Re-uploads under the same object key, so the URL already stored at
                            // oss_url[num] stays valid.
                            OSS.put(oss_url[num].removePrefix("https://media-bucket.example/"),list[num])
                        } else if (list.size > num) {
                            DialogView.btnWaitDialogDiss()
                            Toast.makeText(context,"图片上传失败，请重新提交",Toast.LENGTH_SHORT).show()
                        }

                    }
                }

            }
        }
        // Ties the subscription to this activity; onDestroy releases it through RxBus.unRegister.
        disposable.registerInBus(this)

    }


    override fun initData() {
        super.initData()
        // Requests an OSS token only if the OSS client has not been initialised yet.
        if (!App.ossinit){
            AppModel.ossToken()
        }


        // The "add" placeholder is the tile that opens the picker; it stays last while fewer than
        // five photos are chosen.
        selectedPhotoList.add(Photo("add", "", "image"))
        recyc_item()

    }


    private lateinit var adapter : EasyAdapter
    /**
     * File paths of the chosen photos, at the same indices as their entries in selectedPhotoList;
     * used for the submit check, the preview and retries.
     */
    var list : MutableList<String> = mutableListOf()
    /**
     * Chosen Photo objects, followed by the "add" placeholder while there are fewer than five.
     */
    private val selectedPhotoList: MutableList<Photo> = arrayListOf()
    fun recyc_item(){
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_image).layoutManager = layoutManager
        adapter = EasyAdapter(selectedPhotoList, context)
        findViewById<RecyclerView>(R.id.rv_image).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_image).addOnItemTouchListener(ItemClickListener(findViewById<RecyclerView>(R.id.rv_image),object :ItemClickListener.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                if (selectedPhotoList.size <= 5) {
                    // Tapping the placeholder opens the picker; tapping a photo opens the preview
                    // with every path as JSON and the tapped index.
                    if (selectedPhotoList[position].name == "add") {
                        photo()
                    } else {
                        startActivity(Intent(context, PreviewActivity::class.java).putExtra("list",Gson().toJson(list)).putExtra("pos",position))
                    }
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {
                println(position)
                // Full case: five real photos and no placeholder. Any of them may be removed,
                // after which the placeholder is appended again because the count drops below
                // five.
                if (selectedPhotoList.size == 5 && selectedPhotoList[4].name!="add"){
                    DialogView.btnSelectDialog("是否删除此素材",object : OnDialogButtonClickListener {
                        override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                            selectedPhotoList.removeAt(position)
                            list.removeAt(position)
                            adapter.notifyItemRemoved(position)
                            selectedPhotoList.add(Photo("add", "", "image"))
                            adapter.notifyItemInserted(selectedPhotoList.size - 1)
                            return false
                        }
                    },null,true)
                } else  if (selectedPhotoList.size - 1 != position){
                    DialogView.btnSelectDialog("是否删除此素材",object : OnDialogButtonClickListener {
                        override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                            selectedPhotoList.removeAt(position)
                            list.removeAt(position)
                            adapter.notifyItemRemoved(position)
                            return false
                        }
                    },null,true)
                }
            }

        }))
    }



    fun photo(){
        // Opens an image-only album with the camera entry shown and the puzzle and clean menus
        // hidden; single selection returns at once to selectCall.
        EasyPhotos.createAlbum(context as FeedbackActivity, true, GlideEngine.getInstance())
            .enableSingleCheckedBack(true)
            .filter(*Type.image())
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(selectCall)
    }

    private val selectCall : SelectCallback = object : SelectCallback(){
        override fun onResult(
            photos: ArrayList<Photo>,
            paths: ArrayList<String>,
            isOriginal: Boolean
        ) {

            adapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.rv_image).smoothScrollToPosition(0)

            if (selectedPhotoList.size <=5){
                // The photo is added only while the placeholder is last. Example: four photos plus
                // the placeholder (size 5) become five photos with no placeholder, which marks the
                // list as full.
                if ( selectedPhotoList[selectedPhotoList.size - 1].name == "add"){
                    //添加照片
                    selectedPhotoList.removeAt(selectedPhotoList.size -1)
                    // Only the first returned photo is used; its path is added to list at the same
                    // index.
                    selectedPhotoList.add(photos[0])
                    list.add(photos[0].path)
                    if (selectedPhotoList.size<5){
                        selectedPhotoList.add(Photo("add", "", "image"))
                    }
                }


            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity's bus subscriptions so upload events stop reaching it after it is
        // destroyed.
        RxBus.unRegister(this)
    }

    /**
     * Returns the form to its initial state: empty fields, only the placeholder tile, and no URLs,
     * paths or upload progress. retries is not reset here; the next submit resets it.
     */
    override fun view() {
        //清除上传内容
        findViewById<EditText>(R.id.editTextTextMultiLine).setText(null)
        findViewById<EditText>(R.id.mEtContent1).setText(null)
        selectedPhotoList.clear()
        selectedPhotoList.add(Photo("add", "", "image"))
        adapter.notifyDataSetChanged()
        oss_url.clear()
        list.clear()
        num = 0

    }

}
