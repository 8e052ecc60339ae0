/*
 * Binds a mutable list of Dot records to a RecyclerView as shop rows. Each row shows a cover image
 * loaded through Glide, the name, district and opening-time text, a distance string, and two
 * badges for borrowing and returning. Each badge's style depends only on whether borrow_num or
 * repay_num is above zero. A scroll listener registered in init stores the direction of the last
 * vertical scroll, and onViewAttachedToWindow uses it to animate rows as they come into view. add
 * appends a record and then smooth-scrolls with the shared snap-to-start scroller.
 */
package com.bradavo.choco.adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bradavo.choco.R
import com.bradavo.choco.bean.Dot

class DotAdapter(val datas: MutableList<Dot>, val context: Context, val recyc: RecyclerView) : RecyclerView.Adapter<DotAdapter.InnerHolder>() {
    private var mItemClickListener: ItemClickListener? = null
    /**
     * add shares this scroller on every call; SNAP_TO_START aligns the target row with the top of
     * the list.
     */
    var smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DotAdapter.InnerHolder {
        var inflate = LayoutInflater.from(context).inflate(R.layout.item_dot, parent, false)
        return DotAdapter.InnerHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: DotAdapter.InnerHolder, position: Int) {
        // position is captured at bind time, which stays valid for existing rows because add only
        // appends at the end.
        holder.itemView.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(it, position)
            }
        }
        // Glide loads coverImg asynchronously into shop_url, so the image can appear after the
        // text fields are already set.
        Glide.with(context).load(datas.get(position).coverImg).into(holder.shop_url)
        holder.item_device_name.text = datas.get(position).name
        holder.item_shop_type.text = "所属商圈：" + datas.get(position).tradeTypeName
        holder.item_shop_time.text = "营业时间：" + datas.get(position).openingTime

        val resources: Resources = context.resources
        // Colors and drawables are resolved on every bind because any row can need either style
        // when a holder is reused.
        val colorAccent = context.resources.getColor(R.color.colorAccent,null)
        val gray = context.resources.getColor(R.color.gray,null)
        var checkOn: Drawable = resources.getDrawable(R.drawable.check_on, null)
        var checkOff: Drawable = resources.getDrawable(R.drawable.check_off, null)
        // A count of zero or below selects the gray check_off style; for example, borrow_num 2
        // gives the accented check_on badge reading 可租借 2.
        if (datas.get(position).borrow_num > 0) {
            holder.button1.setBackground(checkOn)
            holder.button1.setTextColor(colorAccent)
            holder.button1.text = "可租借 " + datas.get(position).borrow_num
        } else {
            holder.button1.setBackground(checkOff)
            holder.button1.setTextColor(gray)
            holder.button1.text = "不可租借"
        }

        // The same rule applies to repay_num independently, so a row can show one badge on and the
        // other off.
        if (datas.get(position).repay_num > 0) {
            holder.button2.setBackground(resources.getDrawable(R.drawable.check_on, null))
            holder.button2.setTextColor(colorAccent)
            holder.button2.text = "可归还 " + datas.get(position).repay_num
        } else {
            holder.button2.setBackground(resources.getDrawable(R.drawable.check_off, null))
            holder.button2.setTextColor(gray)
            holder.button2.text = "不可归还"
        }
        // distance is shown exactly as stored, with no unit or formatting added here.
        holder.distance.text = datas.get(position).distance

    }

    class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var shop_url: ImageView = itemView.findViewById(R.id.shop_url)
        var item_device_name: TextView = itemView.findViewById(R.id.item_device_name)//设备名称
        var item_shop_type: TextView = itemView.findViewById(R.id.item_shop_type)//所属商圈
        var item_shop_time: TextView = itemView.findViewById(R.id.item_shop_time)//营业时间
        var button1: TextView = itemView.findViewById(R.id.button1)
        var button2: TextView = itemView.findViewById(R.id.button2)
        var distance: TextView = itemView.findViewById(R.id.distance)//距离
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun add(it: Dot, position: Int) {
        // Appends at the end and notifies that index, but scrolls to the caller-supplied position,
        // which need not be the new row; the !! throws if the RecyclerView has no layout manager.
        datas.add(datas.size,it)
        notifyItemInserted(datas.size - 1)
        smoothScroller.setTargetPosition(position)
        recyc.layoutManager!!.startSmoothScroll(smoothScroller)
    }



    /**
     * Each animation is loaded from resources on first access.
     */
    private val animation: Animation by lazy { AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_translate) }
    private val animationUpToDown: Animation by lazy { AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_up_to_down) }
    private val animationDownToUp: Animation by lazy { AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_down_to_up) }

    var isScrollUp = false
    var isScrollDown = false
    init {
        recyc.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The flags reflect only the last onScrolled delta; dy == 0 clears both.
                isScrollUp = dy > 0
                isScrollDown = dy < 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }


        })

    }
    override fun onViewAttachedToWindow(holder: InnerHolder) {
        super.onViewAttachedToWindow(holder)
        // Stops any animation still running on visible children before the attached row possibly
        // starts its own.
        for (i in 0 until recyc.childCount) {
            recyc.getChildAt(i)?.clearAnimation()
        }
        // Rows attached while the last scroll delta was positive play animationDownToUp; otherwise
        // no animation starts.
        if (isScrollUp) {
            holder.itemView.startAnimation(animationDownToUp)
        }
    }

}
