/*
 * Robolectric tests of the chat screen opened through its ARouter route: the greeting and question
 * list, answering a tapped question, handing over to a seat over MQTT, the busy message after
 * sixty seconds, and a failed delivery, a photo upload and the full-size view. open logs user 1001
 * in, stores a nickname in App.kv and takes the next started activity as chat, which every test
 * must do before reading the adapter. send types into the input, presses send, and sleeps just
 * over a second of real time. Messages are checked through the ChatAdapter's data.
 */
package com.bradavo.chat

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bradavo.Backend
import com.bradavo.chat.adapters.ChatAdapter
import com.bradavo.chat.config.MsgSendStatus
import com.bradavo.chat.config.TextMsgBody
import com.bradavo.chat.ui.view.act.ChatActivity
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.AppModel
import com.bradavo.config.config.RxBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ChatTest : Backend() {
    private lateinit var chat: ChatActivity
    /**
     * Looked up on each access, so it follows the current chat instance.
     */
    private val adapter get() = chat.findViewById<RecyclerView>(R.id.mRvChat).adapter as ChatAdapter
    /**
     * mapNotNull drops messages whose body isn't a TextMsgBody, so positions in this list can
     * differ from adapter positions.
     */
    private fun texts() = adapter.data.mapNotNull { (it.body as? TextMsgBody)?.message }

    private fun open() {
        login(1001)
        App.kv.encode("nickname", "小明")
        ARouter.getInstance().build("/chat/index").navigation()
        chat = startNext() as ChatActivity
    }

    private fun send(text: String) {
        chat.findViewById<EditText>(R.id.mEtContent).setText(text)
        chat.findViewById<View>(R.id.mBtnSend).performClick()
        // Sleeps in real time rather than looper time, so anything timed by the wall clock sees
        // over a second pass between sends.
        Thread.sleep(1100)
    }

    @Test
    fun opensWithTheGreetingAndTheFaqAndAnswersATappedQuestion() {
        open()
        // The greeting and the question list are the first two entries.
        waitFor { adapter.data.size == 2 }
        val list = chat.findViewById<RecyclerView>(R.id.mRvChat)
        layOut(list)
        // Position 1 holds a nested RecyclerView of questions, which needs its own layout pass
        // before its holders exist.
        val questions = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.chat_list)
        layOut(questions)
        questions.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.list_txt).performClick()
        // Tapping question 1 adds the question and then the answer taken from faq entry 1, as the
        // last two texts.
        assertEquals(listOf("如何归还充电宝？", server.data["faq"].asJsonArray[1].asJsonObject["answer"].asString), texts().takeLast(2))
    }

    @Test
    fun aSeatAnswersThePersonAskedForAndRepliesToMessages() {
        connectMqtt()
        open()
        // Before anything is typed, the send button is gone.
        assertEquals(View.GONE, chat.findViewById<View>(R.id.mBtnSend).visibility)
        send("人工")
        waitFor { "人工座席3号为您服务" in texts() }
        send("如何归还充电宝")
        // The message must reach SENT, not just appear in the list.
        waitFor { adapter.data.any { (it.body as? TextMsgBody)?.message == "如何归还充电宝" && it.sentStatus == MsgSendStatus.SENT } }
        waitFor { texts().last() == server.data["faq"].asJsonArray[1].asJsonObject["answer"].asString }
    }

    @Test
    fun noSeatInSixtySecondsShowsTheBusyMessage() {
        // With the desk offline, no seat answers the request.
        server.data["desk"].asJsonObject.addProperty("online", false)
        connectMqtt()
        open()
        send("人工")
        // Sixty-one seconds of looper time pass the sixty-second limit without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("人工座席正忙，暂时无人接入，正在排队中，请稍后再试", texts().last())
    }

    @Test
    fun marksAFailedDeliveryAndAFailedUploadSendsAPhotoAndShowsItFullSize() {
        // A two-byte chat.png is written to the public Pictures directory before the screen opens.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "chat.png").apply {
            parentFile!!.mkdirs()
            writeBytes(byteArrayOf(1, 1))
        }
        open()
        send("还在吗")
        // A p2p_publish failure event, stamped one second ahead of now, marks the current message
        // FAILED.
        RxBus.send(EventBean("p2p_publish", "failure", Date().time + 1000))
        waitFor { chat.mMessage.sentStatus == MsgSendStatus.FAILED }
        chat.findViewById<View>(R.id.mIvAdd).performClick()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.mLlAdd).visibility)
        chat.findViewById<View>(R.id.rlPhoto).performClick()
        // The first photo send, made before the OSS setup below, ends FAILED.
        waitFor { adapter.data.last().sentStatus == MsgSendStatus.FAILED }

        // After the token is fetched and App.ossinit is set, a second tap uploads, and the photo
        // appears as a server object under chat/chat_.
        AppModel.ossToken()
        waitFor { App.ossinit }
        Thread.sleep(1100)
        chat.findViewById<View>(R.id.rlPhoto).performClick()
        waitFor { server.objects.keys.any { it.startsWith("chat/chat_") } }
        val list = chat.findViewById<RecyclerView>(R.id.mRvChat)
        layOut(list)
        // Tapping the last message's picture shows the full-size chat_back panel, and back hides
        // it again.
        list.findViewHolderForAdapterPosition(adapter.data.size - 1)!!.itemView.findViewById<View>(R.id.bivPic).performClick()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.chat_back).visibility)
        chat.findViewById<View>(R.id.back).performClick()
        assertEquals(View.GONE, chat.findViewById<View>(R.id.chat_back).visibility)
    }
}
