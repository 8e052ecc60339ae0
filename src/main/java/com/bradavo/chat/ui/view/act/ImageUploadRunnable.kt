/*
 * Uploads the chosen image to OSS under a file name built from a timestamp and writes the file's
 * public URL into activity.url, which ChatEventConsumer sends once OSS reports UploadSuccess. If
 * OSS is not initialized, the pending mMessage is marked failed instead.
 */
package com.bradavo.chat.ui.view.act

import androidx.recyclerview.widget.RecyclerView
import com.bradavo.chat.R
import com.bradavo.chat.config.MsgSendStatus
import com.bradavo.config.App
import com.bradavo.config.config.OSS
import java.util.Date

/**
 * 上传图片到oss，oss未初始化时把消息标记为发送失败
 *
 * @property activity ChatActivity
 * @property media String
 */
class ImageUploadRunnable(private val activity: ChatActivity, private val media:String) : Runnable{
    override fun run() {
        if(App.ossinit){
            val timeStamp=Date().time
            // The name is "chat_" followed by the current epoch milliseconds, so each upload gets
            // its own object key.
            val fileName = "chat_$timeStamp.png"
            activity.url = "https://media-bucket.oss-region.example/chat/"+fileName
            OSS.put("chat/"+fileName,media)
        }else{
            activity.findViewById<RecyclerView>(R.id.mRvChat).post {
                // This defaults to the last row when no uuid matches, while ChatEventConsumer
                // defaults to row 0.
                var index=activity.mAdapter!!.itemCount-1
                activity.mMessage.sentStatus=MsgSendStatus.FAILED
                for(i in 0 until activity.mAdapter!!.data.size){
                    val message=activity.mAdapter!!.data[i]
                    if(activity.mMessage.uuid==message.uuid ){
                        index=i
                    }
                }
                activity.mAdapter!!.notifyItemChanged(index)
            }

        }
    }
}
