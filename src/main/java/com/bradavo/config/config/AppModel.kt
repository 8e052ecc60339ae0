/*
 * Talks to the backend through OkGo and starts the app's background service. updateApp asks the
 * server whether the given version is outdated and, on a "YES" answer, passes a download URL,
 * title, split changelog and force flag to UpdateAppUtils, which shows a custom dialog and
 * downloads the package. ossToken and ossAccelerateToken fetch the same temporary credentials and
 * feed them to two different OSS clients, then raise matching flags on App. Each request is
 * asynchronous, so its result reaches App state or the screen from a callback, and any exception
 * inside a callback is caught and dropped.
 */
package com.bradavo.config.config

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.config.App
import com.bradavo.config.R
import com.bradavo.config.bean.ResultBean
import com.bradavo.config.bean.UpdateApp
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

class AppModel {
    companion object {

        /**
         * Sends a GET with the version name in the path; the response is handled in onSuccess when
         * it arrives. showLatest only decides whether a "latest version" toast appears when the
         * server reports no update.
         */
        fun updateApp(version: String, showLatest: Boolean): Boolean {
            var hasUpdate = false
            var apkUrl = ""
            var updateTitle: String = ""
            var updateContent = ""
            OkGo.get<String>("https://api.example/choco-upms/appUpdate/android/${version}")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            // A body that does not parse into UpdateApp throws into the catch
                            // below, so neither a dialog nor a toast appears.
                            val bean = Gson().fromJson(
                                response.body(),
                                UpdateApp::class.java
                            )
                            // Only the exact string "YES" counts as an update; any other value,
                            // including another letter case, takes the else branch.
                            if (bean.update == "YES") {
                               hasUpdate = true
                                apkUrl = bean.apk_file_url
                                val versions = bean.new_version
                                updateTitle = "发现新版本V" + versions
                                // Each "|"-separated segment of update_log becomes its own line
                                // with a trailing newline, e.g. "Fix crash|Faster login" gives
                                // "Fix crash\nFaster login\n"; both branches yield the same text
                                // because updateContent starts empty.
                                for (s in bean.update_log.split("|")) {
                                    if (updateContent == "") {
                                        updateContent = s + "\n"
                                    } else {
                                        updateContent += s + "\n"
                                    }
                                }
                                // constraint becomes UpdateConfig.force, so the server decides
                                // whether the update is mandatory, and serverVersionName carries
                                // new_version into the library.
                                val constraint = bean.constraint
                                UpdateAppUtils
                                    .getInstance()
                                    .apkUrl(apkUrl)
                                    .updateTitle(updateTitle)
                                    .updateContent(updateContent)
                                    .updateConfig(
                                        UpdateConfig(
                                            alwaysShowDownLoadDialog = true,
                                            force = constraint,
                                            notifyImgRes = R.mipmap.ic_launcher,
                                            serverVersionName = versions
                                        )
                                    )
                                    .uiConfig(
                                        UiConfig("CUSTOM", R.layout.activity_update_dialog_custom)
                                    )
                                    .setOnInitUiListener(object : OnInitUiListener {
                                        // Receives the inflated custom dialog view: the title view
                                        // is cleared, the version view shows "V" plus new_version,
                                        // e.g. "V2.1.0", and the content view shows the joined
                                        // changelog. Each lookup uses a nullable TextView, so a
                                        // layout lacking one of these ids is skipped rather than
                                        // crashing.
                                        override fun onInitUpdateUi(
                                            v: View?,
                                            updateConfig: UpdateConfig,
                                            uiConfig: UiConfig
                                        ) {
                                            v?.apply {
                                                val tvUpdateTitle =
                                                    v.findViewById<TextView?>(R.id.tv_update_title)
                                                tvUpdateTitle?.setText("")
                                            }
                                            v?.apply {
                                                val tvVersionName =
                                                    v.findViewById<TextView?>(R.id.tv_version_name)
                                                tvVersionName?.setText("V" + versions)
                                            }
                                            v?.apply {
                                                val tvUpdateContent =
                                                    v.findViewById<TextView?>(R.id.tv_update_content)
                                                tvUpdateContent?.setText(updateContent)
                                            }
                                        }
                                    })
                                    .setUpdateDownloadListener(object : UpdateDownloadListener {
                                        // Start, progress and errors are not acted on; only
                                        // completion is printed to stdout.
                                        override fun onStart() {

                                        }

                                        override fun onDownload(progress: Int) {

                                        }

                                        override fun onFinish() {
                                            println("下载完成")
                                        }

                                        override fun onError(e: Throwable) {

                                        }
                                    })
                                    .update()
                            } else {
                                hasUpdate = false
                                // The toast uses App.mContext, so it does not need a live
                                // activity.
                                if (showLatest) {
                                    Toast.makeText(App.mContext, "当前为最新版本", Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
            return hasUpdate
        }
        /**
         * Fetches temporary storage credentials, initialises OSS with them and then marks
         * App.ossinit; nothing happens unless the wrapper's code is 200.
         */
        fun ossToken() {
            OkGo.get<String>("https://api.example/choco-file/oss/token")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val bean = Gson().fromJson(
                                response.body(),
                                ResultBean::class.java
                            )
                            if (bean.code == 200) {
                                // data is itself a JSON string, so it is parsed a second time into
                                // a string map; a key absent from it yields null, which is passed
                                // on to OSS.init unchanged.
                                val token = Gson().fromJson<Any>(
                                    bean.data,
                                    object : TypeToken<Map<String?, String?>?>() {}.type
                                ) as Map<*, *>
                                OSS.init(
                                    App.mContext, token["accessKeyId"] as String?,
                                    token["accessKeySecret"] as String?,
                                    token["securityToken"] as String?
                                )
                                App.ossinit = true
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
        }
        /**
         * Same request and parsing as ossToken, but the credentials go to OSS_Accelerate and the
         * flag set is App.ossAccelerateinit, so the two clients are initialised independently.
         */
        fun ossAccelerateToken() {
            OkGo.get<String>("https://api.example/choco-file/oss/token")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val bean = Gson().fromJson(
                                response.body(),
                                ResultBean::class.java
                            )
                            if (bean.code == 200) {
                                val token = Gson().fromJson<Any>(
                                    bean.data,
                                    object : TypeToken<Map<String?, String?>?>() {}.type
                                ) as Map<*, *>
                                OSS_Accelerate.init(
                                    App.mContext, token["accessKeyId"] as String?,
                                    token["accessKeySecret"] as String?,
                                    token["securityToken"] as String?
                                )
                                App.ossAccelerateinit = true
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
        }

        /**
         * Starts AppService with type 1, which that service treats as the logged-in command; on
         * API 26 and later the start goes through ContextCompat.startForegroundService, below that
         * through plain startService.
         */
        fun loginStatus(context: Context) {
            val serviceIntent = Intent(context, AppService::class.java)
            serviceIntent.putExtra("type", 1)  //1-登录成功
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        }
    }
}
