/*
 * Uploads local files to a fixed OSS bucket with STS credentials and reports the outcome as an
 * event on the main thread. init builds the client and must run before put, since the client is
 * lateinit. The shared OSS object binds the uploader to one endpoint.
 */
package com.bradavo.config.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bradavo.config.bean.EventBean
import java.util.Date

/** 阿里云 OSS 上传：结果以 EventBean("oss_type", "UploadSuccess" | "UploadFailure") 在主线程发出 */
open class OssUploader(private val endpoint: String) {
    private lateinit var oss: OSSClient

    fun init(context: Context, accessKeyId: String?, accessKeySecret: String?, securityToken: String?) {
        // 设置 choco.server 时上传到该服务器
        val target = System.getProperty("choco.server") ?: endpoint
        oss = OSSClient(context, target, OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), ClientConfiguration())
    }

    fun put(objectKey: String, localPath: String) {
        oss.asyncPutObject(PutObjectRequest(BUCKET, objectKey, localPath),
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) = post("UploadSuccess")

                override fun onFailure(request: PutObjectRequest?, client: ClientException?, service: ServiceException?) = post("UploadFailure")
            })
    }

    private fun post(state: String) {
        // Posting through a main-looper Handler delivers the event on the UI thread, whichever
        // thread the SDK calls back on. The event carries the current time in milliseconds.
        Handler(Looper.getMainLooper()).post { RxBus.send(EventBean("oss_type", state, Date().time)) }
    }

    companion object {
        const val BUCKET = "bradavo-app"
    }
}

object OSS : OssUploader("https://oss-cn-shenzhen.aliyuncs.com")
