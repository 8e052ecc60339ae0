/*
 * Shows a mutable list of UserItem entries as rows with an avatar loaded by Glide, a title, a text
 * line and a follow button whose look follows each item's like flag. Tapping the button flips that
 * flag in the list and asks RecyclerView to rebind the row, so onBindViewHolder is the one place
 * that draws the button state. As in the recharge list, a scroll listener added in init keeps the
 * last scroll direction for the entry animation in onViewAttachedToWindow. Row taps go to one
 * external listener, and add appends an item and smooth-scrolls.
 */
package com.bradavo.user.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bradavo.config.App
import com.bradavo.user.R
import com.bradavo.user.bean.UserItem

class UserItemAdapter(val datas: MutableList<UserItem>, val context: Context, val recyc:RecyclerView): RecyclerView.Adapter<UserItemAdapter.InnerHolder>() {
   /**
    * The scroll listener below writes this flag on every onScrolled call; it is true only while
    * the latest dy was positive.
    */
   var isScrollUp=false
    var isScrollDown=false
    private var mItemClickListener: ItemClickListener? = null
    var smoothScroller: RecyclerView.SmoothScroller =
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
    //item 进场动画，懒加载
    private val animation by lazy{
        android.view.animation.AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_translate)
    }
    private val animationUpToDown by lazy{
        android.view.animation.AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_up_to_down)
    }
    private val animationDownToUp by lazy{
        android.view.animation.AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_down_to_up)
    }
    init {
        recyc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isScrollUp = dy > 0
                isScrollDown= dy < 0
            }
        })
    }
    /**
     * Runs each time a row is attached, including rows recycled back into view during a scroll, so
     * the animation plays on each appearance and not once per item.
     */
    override fun onViewAttachedToWindow(holder: InnerHolder) {
        super.onViewAttachedToWindow(holder)
//        先清除所有子项的动画，再在上滑时执行进场动画

            for(i in 0 until recyc.childCount){
                recyc.getChildAt(i)?.clearAnimation()
            }
        if (isScrollUp){
            holder.itemView.startAnimation(animationDownToUp)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_atttention, parent,false)

  return InnerHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {

      //实现条目点击事件
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mItemClickListener?.onItemClick(view, position)
            }
        })
        // Glide binds the load to context's lifecycle and replaces any pending load on a recycled
        // iv_header, so a row that scrolls past quickly does not keep another item's avatar.
        Glide.with(context)
            .load(datas.get(position).iv_head)
            .into(holder.iv_header)
        holder.title.text=datas.get(position).title
        holder.txt.text=datas.get(position).txt
        // Both branches set the background, text colour and label, because a recycled holder keeps
        // whatever the previous item left on it.
        if (datas.get(position).like){
            holder.like.background=App.mContext.resources.getDrawable(R.drawable.but_banger_b,null)
            holder.like.setTextColor(Color.parseColor("#2A2A2A"))
            holder.like.text=  "已关注"
        }else{
            holder.like.background=App.mContext.resources.getDrawable(R.drawable.but_banger,null)
            holder.like.setTextColor(Color.parseColor("#FFFFFF"))
            holder.like.text=  "+ 关注"
        }
        holder.like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Example: an item whose like is false becomes true; notifyItemChanged then makes
                // onBindViewHolder redraw the row with the followed background, dark text and
                // followed label.
                datas.get(position).like=!datas.get(position).like
             notifyItemChanged(position)
            }
        })

    }
    /**
     * 设置点击事件
     *
     * @param itemClickListener ItemClickListener
     */
    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }
    /**
     * 自定义点击事件接口 对外暴露
     */
    interface ItemClickListener{
        fun onItemClick(view: View, position: Int)
    }

    /**
     * 每个item的视图持有者
     */
 class InnerHolder(itemView: View):RecyclerView.ViewHolder(itemView){
  var iv_header: ImageView = itemView.findViewById(R.id.iv_header)
  var title: TextView = itemView.findViewById(R.id.title)
  var txt: TextView = itemView.findViewById(R.id.txt)
     var like: TextView = itemView.findViewById(R.id.like)
}
    /**
     * Example: with 5 items the new one lands at index 5, and notifyItemInserted(5) animates only
     * that row. Throws if recyc has no layout manager, because layoutManager is dereferenced with
     * !!.
     */
    fun add(it: UserItem) {
        datas.add(datas.size,it)
        notifyItemInserted(datas.size - 1)
//开启滚动
        smoothScroller.setTargetPosition(datas.size)
        recyc.layoutManager!!.startSmoothScroll(smoothScroller)

    }
}
