/*
 * Pages over a fixed list of TiktokBean. instantiateItem reuses a view from mViewPool or inflates
 * one, loads the cover with Glide, queues a preload of the video and adds the view; destroyItem
 * detaches the view, cancels that preload and returns the view to the pool.
 */
package com.bradavo.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bradavo.video.R
import com.bradavo.video.bean.TiktokBean
import com.bradavo.video.util.PreloadManager
import com.bradavo.video.view.TikTokView
import com.bumptech.glide.Glide

/** 视频页：封面与播放器容器，显示时加入预加载，移除时取消 */
class TiktokAdapter(private val mVideoBeans: List<TiktokBean>) : PagerAdapter() {
    private val mViewPool = ArrayList<View>()

    override fun getCount() = mVideoBeans.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = if (mViewPool.isEmpty()) {
            // ViewHolder sets itself as the view's tag in its init, which the cast below relies
            // on; pooled views keep their tag.
            LayoutInflater.from(container.context).inflate(R.layout.item_tik_tok, container, false).also { ViewHolder(it) }
        } else mViewPool.removeAt(0)
        val holder = view.tag as ViewHolder
        val item = mVideoBeans[position]
        PreloadManager.getInstance(container.context).addPreloadTask(item.videoUrl, position)
        Glide.with(container.context).load(item.coverImgUrl).into(holder.mThumb)
        holder.mPosition = position
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
        // A position past the end of the list removes no preload task, though the view is still
        // pooled.
        if (position < mVideoBeans.size) PreloadManager.getInstance(container.context).removePreloadTask(mVideoBeans[position].videoUrl)
        mViewPool.add(view)
    }

    class ViewHolder(view: View) {
        var mPosition = 0
        val mTikTokView: TikTokView = view.findViewById(R.id.tiktok_View)
        val mThumb: ImageView = mTikTokView.findViewById(R.id.iv_thumb)
        val mPlayerContainer: FrameLayout = view.findViewById(R.id.container)

        init {
            view.tag = this
        }
    }
}
