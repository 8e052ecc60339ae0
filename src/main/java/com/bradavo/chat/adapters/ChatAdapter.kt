/*
 * Binds chat messages to rows, choosing a layout by message type and aligning each row by sender.
 * Text and image rows show a progress or failure marker based on the send status. List rows
 * instead host a nested list of questions, and a tap on a question is pushed to
 * ChatActivity.questionObserver.
 */
package com.bradavo.chat.adapters

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradavo.chat.R
import com.bradavo.chat.config.ImageMsgBody
import com.bradavo.chat.config.ListMsgBody
import com.bradavo.chat.config.Message
import com.bradavo.chat.config.MsgSendStatus
import com.bradavo.chat.config.MsgType
import com.bradavo.chat.config.TextMsgBody
import com.bradavo.chat.ui.view.act.ChatActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.reactivex.Observable

/**
 * 聊天消息：自己发的（right）靠右、收到的靠左；文字、图片带发送状态，常见问题列表可点选
 */
class ChatAdapter(data: MutableList<Message>, private val chatContext: Context) : BaseQuickAdapter<Message, BaseViewHolder>(0, data) {

    init {
        // Registering the picture view lets the adapter's item-child click listener receive taps
        // on images.
        addChildClickViewIds(R.id.bivPic)
    }

    /**
     * The view type is the MsgType ordinal, which onCreateDefViewHolder maps back through
     * values(). Both sides rely on the same enum order.
     */
    override fun getDefItemViewType(position: Int): Int = data[position].msgType.ordinal

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, when (MsgType.values()[viewType]) {
            MsgType.IMAGE -> R.layout.item_chat_image
            MsgType.LIST -> R.layout.item_chat_list
            else -> R.layout.item_chat_text
        })

    override fun convert(holder: BaseViewHolder, item: Message) {
        (holder.itemView as LinearLayout).gravity = if (item.senderId == "right") Gravity.END else Gravity.START
        // Only "right" aligns to the end. Any other senderId, including null, is treated as
        // received.
        when (val body = item.body) {
            is TextMsgBody -> holder.setText(R.id.chat_item_content_text, body.message)
            is ImageMsgBody -> Glide.with(chatContext).load(body.thumbUrl).into(holder.getView<ImageView>(R.id.bivPic))
            is ListMsgBody -> {
                // A fresh layout manager and adapter are set on every bind, because a recycled row
                // may still hold another message's questions.
                val list = holder.getView<RecyclerView>(R.id.chat_list)
                list.layoutManager = LinearLayoutManager(chatContext)
                val questions = ChatListsAdapter(R.layout.item_chat_question, body.data.toMutableList())
                //点选问题：显示问题及答案
                questions.setOnItemChildClickListener { _, _, position ->
                    Observable.just(body.data[position]).subscribe(ChatActivity.questionObserver)
                }
                list.adapter = questions
                // List rows return here, so the send-status markers below are set only on text and
                // image rows.
                return
            }
        }
        // setGone hides the view when its condition is true. The progress indicator therefore
        // shows only while SENDING, and the failure icon only when FAILED.
        holder.setGone(R.id.chat_item_progress, item.sentStatus != MsgSendStatus.SENDING)
        holder.setGone(R.id.chat_item_fail, item.sentStatus != MsgSendStatus.FAILED)
    }
}
