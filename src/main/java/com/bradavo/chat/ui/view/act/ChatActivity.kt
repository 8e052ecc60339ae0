/*
 * Runs a customer-service chat screen: a RecyclerView of message bubbles, an input bar driven by
 * ChatUiHelper, an image picker, and MQTT publishing of what the user sends. Every local row is
 * built by getBaseSendMessage or getBaseReceiveMessage and appended to the shared mAdapter, so
 * initContent (called from initView) must create mAdapter before initData, the timer or an
 * observer adds to it. Typing the fixed keyword publishes a join request and restarts a 60-second
 * CountDownTimer whose expiry posts a queueing notice. Any other text is shown and sent through
 * sendChat, while onResume installs the static question observers and an RxBus subscription
 * handled by ChatEventConsumer.
 */
package com.bradavo.chat.ui.view.act

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.chat.R
import com.bradavo.chat.adapters.ChatAdapter
import com.bradavo.chat.config.ChatUiHelper
import com.bradavo.chat.config.ImageMsgBody
import com.bradavo.chat.config.ListMsgBody
import com.bradavo.chat.config.Message
import com.bradavo.chat.config.MsgSendStatus
import com.bradavo.chat.config.MsgType
import com.bradavo.chat.config.TextMsgBody
import com.bradavo.chat.ui.contract.ChatContract
import com.bradavo.chat.ui.presenter.ChatPresenter
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.bean.Question
import com.bradavo.config.config.Constants
import com.bradavo.config.config.GlideEngine
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.config.mqtt.MqttSimple

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_chat.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

/**
 * Opened through the ARouter path /chat/index; registerPresenter names ChatPresenter as the
 * presenter class, and this activity implements ChatContract.IView.
 */
@Route(path = "/chat/index")
class ChatActivity : BaseMvpAppCompatActivity<ChatContract.IPresenter>(),
    ChatContract.IView {
    override fun registerPresenter(): Class<ChatPresenter> {
        return ChatPresenter::class.java
    }
    var a = 0
    /**
     * Assigned in init and later used by the adapter, by Glide and by photo(), which casts it to
     * FragmentActivity.
     */
    internal lateinit var context: Context
    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        // The timer runs 60000 ms in 1000 ms ticks but is only created here; sendTextMsg starts it
        // and onDestroy cancels it, so init must run before either one touches this lateinit
        // field.
        countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Prints whole seconds remaining: 59400 ms integer-divides to 59.
                System.out.println(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                val message = getBaseReceiveMessage(MsgType.TEXT)
                val body = TextMsgBody()
                body.message = "人工座席正忙，暂时无人接入，正在排队中，请稍后再试"
                message.body = body
                message.sentStatus = MsgSendStatus.SENT
                // Inserting at index data.size appends: with 4 rows, the notice becomes row 4, the
                // last one.
                mAdapter!!.addData(mAdapter!!.data.size,message)
            }
        }
    }

    override fun initData() {
        super.initData()
        presenter.question()
        val baseReceiveMessage = getBaseReceiveMessage(MsgType.TEXT)
        val body = TextMsgBody()
        body.message ="很高兴为您服务，请问您有什么问题，输入人工即可连接人工座席,客服在线时间（09：00-18：00）"
        baseReceiveMessage.body = body
        baseReceiveMessage.sentStatus = MsgSendStatus.SENT
        // The greeting is appended through mAdapter!!, so this throws if initContent has not yet
        // created the adapter.
        mAdapter!!.addData(mAdapter!!.data.size,baseReceiveMessage)
    }
    /**
     * Nullable, yet every use forces it with !!, so any access before initContent throws
     * NullPointerException.
     */
    internal var mAdapter: ChatAdapter? = null
    /**
     * Holds only the most recent outgoing message; each text, image or picked question overwrites
     * it.
     */
    internal lateinit var mMessage: Message
    var kf_id = ""
    private fun initContent() {
            // The adapter starts with an empty list; every row is added afterwards.
            mAdapter = ChatAdapter(mutableListOf(),context)
            val manager = LinearLayoutManager(this)
            mRvChat.layoutManager = manager
            mRvChat.adapter = mAdapter
        initChatUi()
        // Only bivPic clicks are handled, and the cast requires that row's body to be an
        // ImageMsgBody, otherwise it throws ClassCastException; the overlay then loads the same
        // thumbUrl, which for locally sent images is the picker's file path.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.bivPic ->{
                    val body  = mAdapter!!.data[position].body as ImageMsgBody
                    chat_back.visibility = View.VISIBLE
                    Glide.with(context).load(body.getThumbUrl()).into(chat_ima)
                }
            }
        }
    }

    private fun initChatUi() {
        val mUIHelper = ChatUiHelper.with(this)
        mUIHelper.bindContentLayout(mLlContent)
            .bindToSendButton(mBtnSend)
            .bindEditText(mEtContent)
            .bindBottomLayout(mRlBottomLayout)
            .bindEmojiLayout(mLlEmotion)
            .bindAddLayout(mLlAdd)
            .bindToAddButton(mIvAdd)
            .bindToEmojiButton(mIvEmo)
            .bindEmojiData()
        // showinit is called only after every view and the emoji data are bound.
        mUIHelper.showinit()

        //触发UI刷新和关闭弹出的布局
        val mOnLayoutChangeListener = ScrollToLastListener(this)
        mRvChat.addOnLayoutChangeListener(mOnLayoutChangeListener)
        // Returning false leaves the touch unconsumed, so the list still scrolls while the panels,
        // keyboard and emoji icon are reset.
        mRvChat.setOnTouchListener { _, _ ->
            mUIHelper.hideBottomLayout(false)
            mUIHelper.hideSoftInput()
            mEtContent.clearFocus()
            mIvEmo.setImageResource(R.drawable.ic_emoji)
            false
        }

    }
    override fun initView() {
        super.initView()
        top_title.text = "在线客服"

        initContent()
        RxView.clicks(top_flot)
            .throttleFirst(1, TimeUnit.SECONDS) //1秒只接受1次点击事件
            .subscribe { finish() }
       RxView.clicks(mBtnSend)
            .throttleFirst(1, TimeUnit.SECONDS) //1秒只接受1次点击事件
            .subscribe {
                // The text is read before the field is cleared; empty input still reaches
                // sendTextMsg and, not matching the keyword, becomes an empty outgoing message.
                sendTextMsg(mEtContent.text.toString())
                mEtContent.setText("")
            }
        RxView.clicks(rlPhoto)
            .throttleFirst(1, TimeUnit.SECONDS) //1秒只接受1次点击事件
            .subscribe { photo() }
        RxView.clicks(back)
            .throttleFirst(1, TimeUnit.SECONDS) //1秒只接受1次点击事件
            .subscribe { chat_back.visibility = View.GONE }
        RxView.clicks(chat_ima)
            .throttleFirst(1, TimeUnit.SECONDS) //1秒只接受1次点击事件
            .subscribe { chat_back.visibility = View.GONE }
    }

    fun photo(){
        EasyPhotos.createAlbum(context as FragmentActivity, true, GlideEngine.getInstance())
            .enableSingleCheckedBack(true)
            .filter(*Type.image())//只显示图片
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(callback)
    }
    /**
     * photos[0] requires at least one picked item; with single-check mode the first entry is the
     * chosen image.
     */
    private val callback: SelectCallback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, isOriginal: Boolean) {
            sendImageMessage(photos[0].path)
        }
    }
    val mSenderId = "right"
    val mTargetId = "left"
    val s = 10
    private fun sendTextMsg(text: String) {
        // Exact equality, so the keyword with extra spaces falls through to the ordinary message
        // branch.
        if (text=="人工"){
            // Only the MQTT publish depends on the network check; the local notice and the timer
            // restart happen offline too.
            if (App.getNetwork()){
                val map: MutableMap<String, Any> = HashMap()
                map["type"] = "chat_jr"
                // A stored nickname is required, otherwise !! throws before anything is published.
                map["count"] = App.kv.decodeString("nickname")!!
                map["user_id"] = App.kv.decodeInt("userId")
                map["count_type"] = 0
                map["time"] = Date().time
                MqttSimple.publishMessage(Gson().toJson(map))
            }
            val baseReceiveMessage = getBaseReceiveMessage(MsgType.TEXT)
            val body = TextMsgBody()
            body.message = "正在为您接入人工座席，请稍后"
            baseReceiveMessage.body = body
            baseReceiveMessage.sentStatus = MsgSendStatus.SENT
            mAdapter!!.addData(mAdapter!!.data.size,baseReceiveMessage)
            // Cancelling before starting restarts the full 60 s: sending the keyword again with 40
            // s left resets the countdown to 60 instead of running two timers.
            countDownTimer.cancel()
            countDownTimer.start()
        }else{
            mMessage = getBaseSendMessage(MsgType.TEXT)
            val body = TextMsgBody()
            body.message = text
            mMessage.body = body
            mAdapter!!.addData(mMessage)
            sendChat(text, 1) //发送消息
            // Scrolls to the last index, e.g. position 4 when the adapter holds 5 rows.
            mRvChat.scrollToPosition(mAdapter!!.itemCount - 1)
        }
    }

    internal lateinit var countDownTimer: CountDownTimer

    private fun sendImageMessage(media: String) {
        try {
            mMessage = getBaseSendMessage(MsgType.IMAGE)
            val body = ImageMsgBody()
            body.thumbUrl = media
            mMessage.body = body
            // The image row is marked SENT immediately, before the upload has run.
            mMessage.sentStatus = MsgSendStatus.SENT
            mAdapter!!.addData(mMessage)
            mRvChat.scrollToPosition(mAdapter!!.itemCount - 1)

            // The upload runs on a plain new thread given this activity and the local path; any
            // exception here is swallowed, and a row already added stays in the list.
            Thread(ImageUploadRunnable(this, media)).start()
        } catch (e: Exception) {
        }
    }

    /**
     * Each message gets a fresh UUID, the current time and SENDING status; it differs from
     * getBaseReceiveMessage only in which of mSenderId and mTargetId is the sender.
     */
    private fun getBaseSendMessage(msgType: MsgType): Message {
        val message = Message()
        message.uuid = "" + UUID.randomUUID().toString()
        message.senderId = mSenderId
        message.targetId = mTargetId
        message.sentTime = System.currentTimeMillis()
        message.sentStatus = MsgSendStatus.SENDING
        message.msgType = msgType
        return message
    }

    fun getBaseReceiveMessage(msgType: MsgType): Message {
        val message = Message()
        message.uuid = "" + UUID.randomUUID().toString()
        message.senderId = mTargetId
        message.targetId = mSenderId
        message.sentTime = System.currentTimeMillis()
        message.sentStatus = MsgSendStatus.SENDING
        message.msgType = msgType
        return message
    }

    companion object{
        /**
         * Static lateinit fields: reading either before the first onResume throws
         * UninitializedPropertyAccessException, and each onResume replaces them with observers
         * bound to the current instance.
         */
        lateinit var questionListObserver :Observer<List<Question>>
        lateinit var questionObserver :Observer<Question>
    }

    override fun onResume() {
        super.onResume()
        // This call comes before a new subscription is registered against the same activity;
        // onDestroy makes the same call.
        RxBus.unRegister(this)
        questionListObserver = object : Observer<List<Question>>{
            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            }
            override fun onNext(questions: List<Question>) {
                // A received LIST row carries the whole question list for the adapter to render.
                val message = getBaseReceiveMessage(MsgType.LIST)
                val body = ListMsgBody()
                body.data = questions
                message.body = body
                message.sentStatus = MsgSendStatus.SENT
                mAdapter!!.addData(mAdapter!!.data.size,message)
            }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        questionObserver = object : Observer<Question>{
            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            }
            override fun onNext(question: Question) {
                // A picked question is shown as an outgoing row and its answer as an incoming row;
                // nothing is published over MQTT on this path.
                mMessage = getBaseSendMessage(MsgType.TEXT)
                val body = TextMsgBody()
                body.message = question.question
                mMessage.body = body
                mMessage.sentStatus = MsgSendStatus.SENT
                mAdapter!!.addData(mMessage)

                val message = getBaseReceiveMessage(MsgType.TEXT)
                val body2 = TextMsgBody()
                body2.message = question.answer
                message.body = body2
                message.sentStatus = MsgSendStatus.SENT
                mAdapter!!.addData( message)

                mRvChat.scrollToPosition(mAdapter!!.itemCount - 1)
            }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        // Every EventBean posted on the bus is passed to ChatEventConsumer, which is given this
        // activity.
        val disposable: Disposable =  RxBus.rxBus.ofType(EventBean::class.java).subscribe(ChatEventConsumer(this))
        disposable.registerInBus(this)

    }

    internal lateinit var url: String

    fun sendChat(count: String, count_type: Int) {
        // LinkedHashMap keeps insertion order, so Gson writes the fields as type, count, user_id,
        // count_type, time; sendTextMsg passes 1 for count_type, while the keyword request uses 0.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["type"] = "chat"
        map["count"] = count
        map["user_id"] = App.kv.decodeInt("userId")
        map["count_type"] = count_type
        map["time"] = Date().time
        if (App.getNetwork()){
            // The topic splices in whatever kf_id holds at call time; offline, nothing is sent and
            // the call does not retry.
            MqttSimple.publishMessagep2p(Gson().toJson(map), "GID-choco@@@" + kf_id+"kf")
        }
    }
    var activitytime = Date().time

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from appending to the list after the screen is gone, and
        // relies on init having assigned the timer.
        countDownTimer.cancel()
        RxBus.unRegister(this)
    }
}
