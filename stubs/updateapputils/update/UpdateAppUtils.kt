/*
 * Stand-in for UpdateAppUtils (update), written from this app's callers: update() opens UpdateAppActivity,
 * a dialog on the custom layout (buttons btn_update_sure / btn_update_cancel) that downloads the apk.
 */
package update

import android.content.Context
import android.content.Intent
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig

object UpdateAppUtils {
    private lateinit var context: Context
    var apkUrl = ""
    var updateTitle = ""
    var updateContent = ""
    var updateConfig = UpdateConfig()
    var uiConfig = UiConfig()
    var onInitUiListener: OnInitUiListener? = null
    var downloadListener: UpdateDownloadListener? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getInstance() = this

    fun apkUrl(url: String) = apply { apkUrl = url }
    fun updateTitle(title: String) = apply { updateTitle = title }
    fun updateContent(content: String) = apply { updateContent = content }
    fun updateConfig(config: UpdateConfig) = apply { updateConfig = config }
    fun uiConfig(config: UiConfig) = apply { uiConfig = config }
    fun setOnInitUiListener(listener: OnInitUiListener) = apply { onInitUiListener = listener }
    fun setUpdateDownloadListener(listener: UpdateDownloadListener) = apply { downloadListener = listener }

    fun update() {
        context.startActivity(Intent(context, UpdateAppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
