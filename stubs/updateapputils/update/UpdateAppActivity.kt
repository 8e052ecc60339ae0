/* Stand-in for UpdateAppUtils (update): the update dialog; "sure" downloads the apk into the app's cache. */
package update

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.io.File
import java.net.URL

class UpdateAppActivity : Activity() {
    private val utils = UpdateAppUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(utils.uiConfig.customLayoutId!!, null)
        setContentView(view)
        setFinishOnTouchOutside(!utils.updateConfig.force)
        find<TextView>("tv_update_title")?.text = utils.updateTitle
        find<TextView>("tv_update_content")?.text = utils.updateContent
        utils.onInitUiListener?.onInitUpdateUi(view, utils.updateConfig, utils.uiConfig)
        find<View>("btn_update_cancel")?.apply {
            visibility = if (utils.updateConfig.force) View.GONE else View.VISIBLE
            setOnClickListener { finish() }
        }
        find<View>("btn_update_sure")?.setOnClickListener { download() }
    }

    override fun onBackPressed() {
        if (!utils.updateConfig.force) super.onBackPressed()
    }

    private fun <T : View> find(name: String): T? =
        findViewById(resources.getIdentifier(name, "id", packageName))

    private fun download() {
        val listener = utils.downloadListener
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val connection = URL(utils.apkUrl).openConnection()
                val total = connection.contentLength
                val file = File(cacheDir, "update.apk")
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0) main.post { listener?.onDownload(done * 100 / total) }
                        }
                    }
                }
                // Once the download ends, this stub only reports onFinish and closes the dialog,
                // leaving the apk saved as update.apk in the cache. The UpdateAppUtils library
                // goes on to install the downloaded apk, which this stub never starts.
                main.post {
                    listener?.onFinish()
                    finish()
                }
            } catch (e: Exception) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }
}
