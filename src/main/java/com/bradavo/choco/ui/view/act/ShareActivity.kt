/*
 * Screen that shares a bundled image to WeChat. The share button opens a dialog whose first two
 * items call shareToWechat with scene 0 or 1. shareToWechat copies the asset share.png to external
 * app storage once. It then gives WeChat either a FileProvider content URI, when both WeChat and
 * Android are new enough, or the decoded bitmap itself. Both sharePicture variants attach a
 * 150-pixel square PNG thumbnail and send the request through App.wxapi.
 */
package com.bradavo.choco.ui.view.act

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.v3.ShareDialog
import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.ShareContract
import com.bradavo.choco.ui.presenter.SharePresenter
import com.bradavo.config.App
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

import io.reactivex.functions.Consumer

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

/**
 * 分享页面
 */
class ShareActivity : BaseMvpAppCompatActivity<ShareContract.IPresenter>(), ShareContract.IView {

    override fun registerPresenter(): Class<SharePresenter> {
        return SharePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // The share handlers read this field later, so it must be set before any share runs.
        context = this
        Constants.setStatusBarWhite(this)
        DialogView.init(this, this)
        Constants.getStatusBarHeight(context, findViewById<ConstraintLayout>(R.id.main_toolbar))
    }

    override fun initView() {
        super.initView()
        // throttleFirst keeps the first tap and drops any others within the next second, so a
        // double tap finishes only once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    finish()
                }

            })

        RxView.clicks(findViewById<ImageView>(R.id.share)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    DialogView.btnShareDialog(
                        2, object : ShareDialog.OnItemClickListener {
                            override fun onClick(dialog: ShareDialog?, index: Int, item: ShareDialog.Item?): Boolean {
                                // Indexes 0 and 1 pass straight through as the WeChat scene value.
                                // Any other index does nothing.
                                when (index) {
                                    0 -> {
                                        shareToWechat(context, 0)
                                    }
                                    1 -> {
                                        shareToWechat(context, 1)
                                    }
                                }
                                return false
                            }
                        }
                    )
                }

            })
    }

    fun shareToWechat(context: Context, shareType: Int) {
        var filePath: String = context.getExternalFilesDir(null).toString() + "/shareData/share.png"
        var file: File = File(filePath)
        // The asset is copied only when the file is missing, so an existing file is reused even if
        // the asset has changed. Parent folders are created first.
        if (!file.exists()) file.apply { parentFile!!.mkdirs() }.writeBytes(assets.open("share.png").use { it.readBytes() })
        var bmp: Bitmap
        // Both checks must pass for the content URI path. Otherwise the file is decoded directly
        // and its pixels are embedded in the message.
        if (checkVersionValid(context) && checkAndroidNotBelowN()) {
            val uri = getFileUri(context, file)
            // The bitmap here only feeds the thumbnail. WeChat loads the full image from the URI.
            bmp = getContentResolver().openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            sharePicture(bmp, uri.toString(), shareType)
        } else {
            bmp = BitmapFactory.decodeFile(file.toString())
            sharePicture(bmp, shareType)
        }
    }

    fun getFileUri(context: Context, file: File): Uri {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        val uri =
            FileProvider.getUriForFile(context, "com.bradavo.fenzhong.fileprovider", file)
        // Without this read grant, the WeChat app could not open the content URI.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri
    }

    // 检查微信版本是否满足要求
    fun checkVersionValid(context: Context): Boolean {
        if (App.wxapi.wxAppSupportAPI >= 0x27000D00) {
            return true
        } else {
            return false
        }
    }

    // 检查Android版本是否不低于N
    fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * Embeds the full bitmap in the message. bmp is recycled once the thumbnail is made, so
     * callers must not use it afterwards.
     */
    private fun sharePicture(bmp: Bitmap, shareType: Int) {
        val imgObj = WXImageObject(bmp)
        val msg: WXMediaMessage = WXMediaMessage()
        msg.mediaObject = imgObj
        // Scaling to a fixed 150 by 150 ignores the aspect ratio, so non-square images are
        // stretched.
        val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        bmp.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp)
        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        // Appending the current milliseconds gives each share a different transaction tag, unless
        // two shares fall in the same millisecond.
        req.transaction = buildTransaction("imgshareappdata")
        req.message = msg
        req.scene = shareType
        App.wxapi.sendReq(req)
    }

    /**
     * Sends the image by path, here the content URI string. bmp is used only for the thumbnail and
     * is recycled as well.
     */
    private fun sharePicture(bmp: Bitmap, imagePath: String?, shareType: Int) {
        val imgObj: WXImageObject = WXImageObject()
        imgObj.setImagePath(imagePath)
        val msg: WXMediaMessage = WXMediaMessage()
        msg.mediaObject = imgObj
        val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        bmp.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp)
        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        req.transaction = buildTransaction("imgshareappdata")
        req.message = msg
        req.scene = shareType
        App.wxapi.sendReq(req)
    }

    // 将Bitmap转换成byte
    fun bmpToByteArray(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 does not change the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    private fun buildTransaction(type: String?): String {
        return type + System.currentTimeMillis()
    }

    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Thumbnail edge length in pixels.
     */
    private val THUMB_SIZE: Int = 150
    override fun initData() {
        super.initData()
    }
}
