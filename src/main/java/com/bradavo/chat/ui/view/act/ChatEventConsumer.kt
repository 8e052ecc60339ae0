/*
 * Handles the events that reach ChatActivity and updates its message list to match. An event is
 * ignored unless its sendtime is at least activity.activitytime, and each handled branch moves
 * activitytime to the current time, so events stamped before the last handled one are dropped.
 * "oss_type" reports an image upload: success sends the URL stored in activity.url (written by
 * ImageUploadRunnable), and anything else marks the pending activity.mMessage as failed.
 * "p2p_publish" marks that same pending message as sent or failed, and "mqtt" carries JSON that
 * adds agent messages to the list.
 */
package com.bradavo.chat.ui.view.act

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradavo.chat.R
import com.bradavo.chat.config.ImageMsgBody
import com.bradavo.chat.config.MsgSendStatus
import com.bradavo.chat.config.MsgType
import com.bradavo.chat.config.TextMsgBody
import com.bradavo.config.bean.EventBean
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * 很多消息接收到之后都是在这里处理的
 *
 * @property activity ChatActivity
 */
class ChatEventConsumer(private val activity: ChatActivity): Consumer<EventBean?>{
    /**
     * Both bean and its sendtime are force-unwrapped, so a null event or a null sendtime throws a
     * NullPointerException instead of being skipped.
     */
    override fun accept(bean: EventBean?) {
        //只处理不早于activitytime的事件
        if(bean!!.sendtime!! >= activity.activitytime) {
            // Any other key falls through to the checks below, and an unknown key is ignored.
            if (bean.key=="oss_type"){
                activity.activitytime= Date().time
                if (bean.content.toString()=="UploadSuccess") {
                    // An empty url means no upload is waiting, so there is nothing to send;
                    // clearing url afterwards stops a repeated UploadSuccess from sending the same
                    // image twice.
                    if (activity.url != "") {
                        activity.sendChat(activity.url, 2)
                        activity.url= ""
                    }
                }else{
                    // The status change and adapter refresh are posted to the RecyclerView, so
                    // they run on the UI thread.
                    activity.findViewById<RecyclerView>(R.id.mRvChat).post {
                        activity.mMessage.sentStatus=MsgSendStatus.FAILED
                        // The loop keeps the last position whose uuid matches mMessage; if none
                        // matches, index stays 0 and the first row is refreshed.
                        var index=0
                        for(i in 0 until activity.mAdapter!!.data.size){
                            val message=activity.mAdapter!!.data[i]
                            if(activity.mMessage.uuid==message.uuid ){
                                index=i
                            }
                        }
                        activity.mAdapter!!.notifyItemChanged(index)
                    }
                }
            }else
            if (bean.key == "p2p_publish") {
                // Only the exact string "success" counts as published, and every other content
                // value marks the message failed.
                val content = bean.content.toString()
                activity.activitytime= Date().time
                if (content == "success") {
                    activity.findViewById<RecyclerView>(R.id.mRvChat).post {
                        activity.mMessage.sentStatus=MsgSendStatus.SENT
                        var index=0
                        for(i in 0 until activity.mAdapter!!.data.size){
                            val message=activity.mAdapter!!.data[i]
                            if(activity.mMessage.uuid==message.uuid ){
                                println(i)
                                index=i
                            }
                        }
                        activity.mAdapter!!.notifyItemChanged(index)
                    }
                }else{
                    activity.findViewById<RecyclerView>(R.id.mRvChat).post {
                        activity.mMessage.sentStatus=MsgSendStatus.FAILED
                        var index=0
                        for(i in 0 until activity.mAdapter!!.data.size){
                            val message=activity.mAdapter!!.data[i]
                            if(activity.mMessage.uuid==message.uuid ){
                                index=i
                            }
                        }
                        activity.mAdapter!!.notifyItemChanged(index)
                    }
                }

            } else if (bean.key == "mqtt") {
                val gson = Gson()
                // Gson reads untyped JSON numbers as Double here, so a count_type of 1 arrives as
                // 1.0. A numeric kf_id also shows up in the text as, for example, "3.0".
                val content: Map<String, Any> = gson.fromJson<Map<String, Any>>(bean.content.toString(), object : TypeToken<Map<String, Any>>() {}.type)
                val eventKey = "${content["type"]}"
                if (eventKey == "chat_kf") {
                    // An empty kf_id means no agent has been assigned yet, so only the first
                    // chat_kf announces the agent and stops the countdown timer.
                    if (activity.kf_id==""){
                        activity.kf_id="${content["kf_id"]}"
                        println("客服"+activity.kf_id)
                        val message = activity.getBaseReceiveMessage(MsgType.TEXT)
                        val messageBody = TextMsgBody()
                        messageBody.message = "人工座席" +activity.kf_id+ "号为您服务"
                        message.body = messageBody
                        message.sentStatus= MsgSendStatus.SENT
                        // Inserting at data.size appends the message at the end of the list.
                        activity.mAdapter!!.addData(activity.mAdapter!!.data.size, message)
                        activity.countDownTimer.cancel()
                    }
                    activity.activitytime= Date().time
                    if ( "${content["count_type"]}".toDouble().toInt()==1){
                        val message = activity.getBaseReceiveMessage(MsgType.TEXT)
                        val messageBody = TextMsgBody()
                        messageBody.message = "${content["count"]}"
                        message.body = messageBody
                        message.sentStatus=MsgSendStatus.SENT
                        activity.mAdapter!!.addData(activity.mAdapter!!.data.size, message)
                    }else
                    if ("${content["count_type"]}".toDouble().toInt()==2){
                        val message = activity.getBaseReceiveMessage(MsgType.IMAGE)
                        val messageBody = ImageMsgBody()
                        messageBody.thumbUrl ="${content["count"]}"
                        message.body=messageBody
                        message.sentStatus=MsgSendStatus.SENT
                        activity.mAdapter!!.addData(activity.mAdapter!!.data.size,message)
                    }
                    // This runs for every chat_kf event, even when nothing was added.
                    activity.findViewById<RecyclerView>(R.id.mRvChat).scrollToPosition(activity.mAdapter!!.itemCount-1)

                }else if(eventKey=="kf_success"){
                    // Unlike chat_kf, this always overwrites kf_id and announces the agent again,
                    // even if one is already set.
                    activity.activitytime= Date().time
                    activity.kf_id="${content["kf_id"]}"
                    println("客服" +activity.kf_id)
                    val message = activity.getBaseReceiveMessage(MsgType.TEXT)
                    val messageBody = TextMsgBody()
                    messageBody.message = "人工座席" +activity.kf_id+ "号为您服务"
                    message.body = messageBody
                    message.sentStatus= MsgSendStatus.SENT
                    activity.mAdapter!!.addData(activity.mAdapter!!.data.size, message)
                    activity.countDownTimer.cancel()
                }

            }
        }

    }
}
