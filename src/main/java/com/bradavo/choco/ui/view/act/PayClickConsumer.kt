/*
 * Handles the pay button in two stages. When payinit is set and media is not empty, it sends the
 * order details and the media list as JSON to the presenter. Otherwise it shows a wait dialog and
 * uploads the selected item at activity.num on a background thread, first adding its Doms record
 * to media. The paying flag and the hidden button keep repeated taps out, and this method never
 * clears them.
 */
package com.bradavo.choco.ui.view.act

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.google.gson.Gson
import com.bradavo.choco.R
import com.bradavo.choco.bean.Doms
import com.bradavo.config.App
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.OSS_Accelerate
import io.reactivex.functions.Consumer
import java.util.Date

internal class PayClickConsumer constructor(val activity: DominationActivity) : Consumer<Any> {

    override fun accept(t: Any?) {

        if (!activity.paying) {
            activity.paying = true
            activity.findViewById<View>(R.id.pay).visibility = View.GONE
            if (App.ossAccelerateinit) {
                if (activity.payinit) {
                    // When media is empty, no request is made.
                    if (activity.media.size != 0)
                        activity.presenter.pay(
                            activity.pay_type,
                            activity.deviceId,
                            activity.unitPrice,
                            activity.unitTime,
                            activity.start_time,
                            activity.end_time,
                            activity.findViewById<EditText>(R.id.editTextTextMultiLine).text.toString(),
                            Gson().toJson(activity.media)
                        )

                } else {
                    DialogView.btnWaitDialog("素材上传中")
                    Thread(Runnable {
                        //素材上传
                        val type = activity.selectedPhotoList[activity.num].type.split("/");
                        // Integer division by 1024 gives whole kilobytes, so 500 bytes becomes 0
                        // KB.
                        val filesize =
                            activity.selectedPhotoList[activity.num].size.div(1024)

                        // Sizes from 1 to 999 KB show as KB, sizes above 1000 KB show as whole
                        // megabytes (2,500,000 bytes gives 2441 KB and then "2M"), and any other
                        // size shows the raw byte count, such as "500B".
                        val filesizeText = when {
                            filesize > 0 && filesize < 1000 -> {
                                "${filesize}KB"
                            }
                            filesize > 1000 -> {
                                (filesize.div(1024)).toString() + "M"
                            }
                            else -> {
                                activity.selectedPhotoList[activity.num].size.toString() + "B"
                            }
                        }
                        if (type[0] == "image") {
                            // The object name joins the stored userId with the current
                            // milliseconds and the extension.
                            val filename =
                                "bp_" + App.kv.decodeInt("userId") + Date().time + "." + type[1]
                            // Images get kind 2 and upload their cropped file.
                            activity.media.add(
                                Doms(
                                    "dominat_screen/$filename",
                                    2,
                                    filesizeText,
                                    type[1]
                                )
                            )
                            OSS_Accelerate.put(
                                "dominat_screen/$filename",
                                activity.selectedPhotoList[activity.num].cropPath

                            )
                        } else {
                            val filename =
                                "bp_" + App.kv.decodeInt("userId") + Date().time + "." + type[1]
                            // Non-images get kind 1 and upload the original path.
                            activity.media.add(
                                Doms(
                                    "dominat_screen/$filename",
                                    1,
                                    filesizeText,
                                    type[1]
                                )
                            )
                            OSS_Accelerate.put(
                                "dominat_screen/$filename",
                                activity.selectedPhotoList[activity.num].path
                            )
                        }


                    }).start()
                }


            } else {
                Toast.makeText(activity.context, "上传初始化失败，请重新进入此页面", Toast.LENGTH_SHORT)
                    .show()
            }
        }


    }

}
