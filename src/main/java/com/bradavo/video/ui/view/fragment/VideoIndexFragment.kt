/*
 * Shows a vertically paged video feed in which one shared player is moved into whichever page is
 * selected. init() links presenter and model, initData() asks for page 1, list() stores each page
 * in mVideoList, which backs the adapter, and selecting the second-to-last item asks for the next
 * page. startPlay() finds the selected page among the pager's child views and reattaches the
 * player there, while a PreloadManager supplies play URLs and pauses preloading during scrolls.
 * The like button publishes a message over MQTT to the device of the current video.
 */
package com.bradavo.video.ui.view.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager

import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager

import com.alibaba.android.arouter.launcher.ARouter
import xyz.doikki.videoplayer.player.AbstractPlayer
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.config.mqtt.MqttSimple
import com.bradavo.config.utils.Util
import com.bradavo.video.R
import com.bradavo.video.adapter.TiktokAdapter
import com.bradavo.video.bean.TiktokBean
import com.bradavo.video.config.OnLikeListener
import com.bradavo.video.config.TikTokRenderViewFactory
import com.bradavo.video.config.VerticalViewPager
import com.bradavo.video.controller.TikTokController
import com.bradavo.video.ui.contract.VideoIndexContract
import com.bradavo.video.ui.presenter.VideoIndexPresenter
import com.bradavo.video.util.PreloadManager
import com.bradavo.video.util.Utils
import com.bradavo.video.view.DYLikeView
import xyz.doikki.videoplayer.player.BaseVideoView as VideoView
import xyz.doikki.videocontroller.component.VodControlView

import java.util.Date
import java.util.concurrent.TimeUnit

import mvp.ljb.kt.fragment.BaseMvpFragment

class VideoIndexFragment : BaseMvpFragment<VideoIndexContract.IPresenter>(),
    VideoIndexContract.IView {
    private var mController: TikTokController? = null

    override fun registerPresenter(): Class<out VideoIndexContract.IPresenter> {
        return VideoIndexPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_video_index
    }


    companion object {
        @JvmStatic
        fun newInstance(): VideoIndexFragment {
            val fragment = VideoIndexFragment();
            // Arguments are an empty Bundle; the start page is read from the activity intent in
            // onResume() instead.
            val bundle = Bundle()
            fragment.arguments = bundle;
            return fragment
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Links the model back to this presenter; a model response arriving before this call would
        // find no presenter set.
        getPresenter().Presenter()
    }


    /**
     * 当前正在播放的位置
     */
    private var mCurPos = 0

    /**
     * One player shared by all pages; startPlay() moves it from container to container rather than
     * creating one per page.
     */
    private var mVideoView: VideoView<AbstractPlayer>? = null
    private var mPreloadManager: PreloadManager? = null
    private var mTiktokAdapter: TiktokAdapter? = null

    override fun onResume() {
        super.onResume()
        //初始化 mCurPos
        if (!play) {
            val intent: Intent = activity!!.intent;
            val index = intent.getIntExtra("index", 0)
            requireView().findViewById<VerticalViewPager>(R.id.mViewPager).setCurrentItem(index)
            // Posted so it runs after the pager has laid out its children, which startPlay()
            // searches; if no child holds that index yet, nothing plays and play stays false.
            requireView().findViewById<VerticalViewPager>(R.id.mViewPager).post {
                startPlay(index)
            }

        }

    }

    override fun onPause() {
        super.onPause()
        // Only pauses; onResume() starts playback only while play is false, so later resumes leave
        // the video paused.
        stop()
    }

    fun stop() {
        mVideoView!!.run {
            if (isPlaying) {
                pause()
            }
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<DYLikeView>(R.id.dy_like_button).setOnLikeListener(object :
            OnLikeListener {
            override fun liked(like: DYLikeView) {
                sendToDevice("{\"type\":\"diverge\"}")

            }

            override fun unLiked(like: DYLikeView) {
                // Tapping a liked button sets it back to liked and sends the same message, so
                // every tap publishes and the button stays liked until a new page resets it.
                like.setLiked(true)
                sendToDevice("{\"type\":\"diverge\"}")
            }
        })
        initViewPager();
        //播放器配置
        initVideoView()
        // Needed by startPlay() for play URLs and by the pager listener to pause and resume
        // preloading.
        mPreloadManager = PreloadManager.getInstance(context!!)


        // throttleFirst passes only the first click of each one-second window, so rapid taps pause
        // once.
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_header)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            stop()

        }

    }


    private fun qrcode() {
        val config = QrConfig.Builder()
            .setShowDes(false)//显示底部文字描述
            .setShowLight(true)//显示闪光灯
            .setShowTitle(true)//显示扫描界面上方标题
            .setTitleBackgroudColor(Color.parseColor("#00000000"))//标题框背景色
            .setShowAlbum(false)//显示相册
            .setNeedCrop(false)//二维码不需要裁剪
            .setCornerColor(Color.parseColor("#10787f"))//设置扫描框颜色
            .setLineColor(Color.parseColor("#10787f"))//设置扫描线颜色
            .setLineSpeed(2000)//设置扫描线速度
            .setScanType(1)//设置扫码类型
            .setScanViewType(1)//设置扫码框类型
            .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
            .setAutoZoom(false)
            .setPlaySound(true)
            .setFingerZoom(true)
            .setDoubleEngine(true)
            .setScreenOrientation(3)
            .setOpenAlbumText("选择要识别的图片")
            .setLooperScan(false)
            .setLooperWaitTime(3000)
            .setScanLineStyle(3)
            .setAutoLight(true)
            .setShowVibrator(true)
            .create()

        QrManager.getInstance().init(config).startScan(activity,
            QrManager.OnScanResultCallback { result ->

                if (result != null) {
                    val uri = Uri.parse(result.content)
                    val host = uri.host
                    val equipmentNumber = uri.getQueryParameter("equipmentNumber")
                    val type = uri.getQueryParameter("type")
                    val deviceId = uri.getQueryParameter("deviceId")
                    val time = uri.getQueryParameter("time")
                    println("扫描s" + host + "/" + equipmentNumber + "/" + type + "/" + time)

                    if (type!="1" && type!="2" && type!="3" && type!="4"){
                        Toast.makeText(context,"此设备不支持此服务", Toast.LENGTH_SHORT).show();
                        return@OnScanResultCallback
                    }


                    if ("c.sharehub.example" == host && time != null) {
                        if (deviceId != "0") {
                            //二维码生成后70秒内有效
                            if (java.lang.Long.parseLong(time!!) + 70000 >= Date().time) {
                                ARouter.getInstance().build("/choco/domina").withString("deviceNo", equipmentNumber).withString("deviceId", deviceId).navigation();

                            } else {
                                Toast.makeText(context, "二维码已过期，请重新扫码", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "设备初始化中，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "扫描失败，请重新扫码", Toast.LENGTH_SHORT).show();
                    }
                }
            })
    }

    override fun initData() {
        super.initData()
        addData()
    }

    private fun initVideoView() {
        mVideoView = VideoView(requireContext())
        // Looping keeps the current video repeating until another page is selected.
        mVideoView!!.setLooping(true)

        mVideoView!!.setRenderViewFactory(TikTokRenderViewFactory.create())


        mController = TikTokController(requireContext())
        mController!!.addControlComponent(
            VodControlView(
                requireContext()
            )
        )



        mVideoView!!.setVideoController(mController)
    }

    private fun initViewPager() {
        // Keeps up to four pages on each side of the current one attached, so startPlay() can find
        // them among the pager's children.
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).offscreenPageLimit = 4
        // The adapter holds mVideoList itself, so list() mutates that list and then calls
        // notifyDataSetChanged().
        mTiktokAdapter = TiktokAdapter(mVideoList)
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).adapter=mTiktokAdapter
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).overScrollMode = View.OVER_SCROLL_NEVER
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).setOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // True when the current drag moves to a lower index than where it began; passed to the
            // preload manager.
            private var mIsReverseScroll = false
            // Page index captured when dragging starts, used as the reference for the scroll
            // direction.
            private var mCurItem = 0

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Example: dragging back from item 3 reports position 2, and 2 < 3 marks the
                // scroll as reverse; dragging forward reports 3 and leaves the flag unchanged.
                if (position == mCurItem) {
                    return
                }
                mIsReverseScroll = position < mCurItem

            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == mCurPos) {
                    return
                }
                startPlay(position)
                requireView().findViewById<DYLikeView>(R.id.dy_like_button).setLiked(false)
                // Example: with 10 videos loaded, selecting index 8 requests the next page, whose
                // number list() advanced after the last success.
                if (position+2 == mVideoList.size){
                    //滑到倒数第二个时加载下一页
                    getPresenter().data(page,pageSize)
                }


            }
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state==ViewPager.SCROLL_STATE_DRAGGING){
                    mCurItem = requireView().findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                }
                // Preloading around mCurPos resumes only once scrolling settles and is paused
                // while dragging or settling.
                if (state==ViewPager.SCROLL_STATE_IDLE){
                    //滑动暂停，恢复预加载
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                }else{
                    //滑动进行中，暂停预加载
                    mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        });
    }



    private fun startPlay(position: Int) {

        // Searches only the pager's attached child views for the ViewHolder whose mPosition
        // matches; a position outside the offscreen window is not found and nothing plays.
        var i = 0
        val size = requireView().findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        while (i < size) {
            val itemView: View = requireView().findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i)
            // Each child must carry its TiktokAdapter.ViewHolder as its tag; any other tag throws
            // ClassCastException.
            val holder: TiktokAdapter.ViewHolder = itemView.tag as TiktokAdapter.ViewHolder

            if (holder.mPosition == position) {
                // The player is released and detached from its previous page first, since a view
                // can have only one parent when it is added to the new container.
                mVideoView!!.release()
                Utils.removeViewFromParent(mVideoView)

                val videoBean = mVideoList[position]
                val playUrl = mPreloadManager!!.getPlayUrl(videoBean.videoUrl)

                mVideoView!!.setUrl(playUrl)

                //将播放器添加至视图容器中
                mController!!.addControlComponent(holder.mTikTokView, true)
                // Index 0 places the player behind the page's other children in the container.
                holder.mPlayerContainer.addView(mVideoView, 0)

                mVideoView!!.start()
                // Marks that startup playback has happened, so onResume() and list() stop starting
                // it.
                play = true
                mCurPos = position
                break
            }
            i++
        }
    }


   /**
    * Next page to request, starting at 1; list() increments it after each non-empty page.
    */
   var page: Int =  1
   var pageSize: Int =  10
   fun addData() {
        getPresenter().data(page,pageSize)
    }


    override fun list(datas: List<TiktokBean>) {
        if (datas.isNotEmpty()){
            if (page == 1){
                mVideoList.clear()
                mVideoList.addAll(datas)
                mTiktokAdapter!!.notifyDataSetChanged()
                // Starts mCurPos when data arrives after onResume() found no page to play, and
                // only while the fragment is resumed.
                if (!play && isResumed) requireView().findViewById<VerticalViewPager>(R.id.mViewPager).post { startPlay(mCurPos) }
            }else{
                mVideoList.addAll(datas)
                mTiktokAdapter!!.notifyDataSetChanged()
            }
            // Advances only on a non-empty page, so a page that returned nothing can be requested
            // again with the same number.
            page++
        }
    }
    private val mVideoList: MutableList<TiktokBean> = ArrayList()

    fun sendToDevice(message: String) {
        if (Util.isFastClick()) {
            // Publishes only when Util.isFastClick() returns true, App.getNetwork() returns true
            // and mCurPos points inside the list; otherwise the message is dropped. The topic is
            // built from the current video's deviceNo.
            if (App.getNetwork() && mCurPos < mVideoList.size) {
                 //mqtt发布消息
                MqttSimple.publishMessagep2p(message, "GID-choco@@@"+mVideoList[mCurPos].deviceNo+"an")
            }
        }
    }

    private val device_sn: String = "YOUR_DEVICE_SN"

    override fun onDestroy() {
        super.onDestroy()
        // Assumes initView() ran, since both properties are set there.
        mPreloadManager!!.removeAllPreloadTask()
        mVideoView!!.release()
    }

    //false代表从init开始执行
    private var play = false

}
