/*
 * Shows a mutable list of Orders as item_order2 rows in the RecyclerView passed in, and animates
 * rows as they scroll into view. At construction it adds a scroll listener to that RecyclerView
 * which records the direction of the latest scroll; onViewAttachedToWindow reads that direction to
 * choose whether a newly attached row animates. Each bound row loads the order's first image,
 * shows its text fields and a status label, forwards row taps to the registered ItemClickListener,
 * and copies the order number to the clipboard when the copy icon is tapped. add appends an order
 * and then smooth-scrolls to a position the caller picks.
 */
package com.bradavo.agent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bradavo.agent.R
import com.bradavo.agent.bean.Orders
import com.bradavo.config.App
import com.bradavo.config.config.Constants

/**
 * datas is held by reference and grows through add, and recyc must be the list this adapter
 * serves, because its scroll events and its layout manager are used directly.
 */
class OrdersListAdapter(val datas: MutableList<Orders>, val context: Context, val recyc: RecyclerView) : RecyclerView.Adapter<OrdersListAdapter.InnerHolder>() {

    var isScrollDown = false
    var isScrollUp = false
    private var mItemClickListener: ItemClickListener? = null


    /**
     * Status labels indexed by the numeric order_status, so index 0 maps to an empty label and
     * status 1 to "未支付".
     */
    private val type = arrayListOf<String>("", "未支付", "已完成", "发布中", "审核中", "已退款")

    init {
        recyc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Both flags come from the latest onScrolled delta: dy = 12 gives isScrollUp true
                // and isScrollDown false, and dy = 0 clears both.
                isScrollUp = dy > 0
                isScrollDown = dy < 0
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersListAdapter.InnerHolder {
        return OrdersListAdapter.InnerHolder(
                LayoutInflater.from(context).inflate(R.layout.item_order2, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * One scroller is shared by every add call, and SNAP_TO_START lines the target row's top up
     * with the list's top.
     */
    var smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {

        //接口操作
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The position passed on is the one captured when this row was last bound.
                mItemClickListener?.onItemClick(v, position)
            }
        })
        // The order's image collection must hold at least one entry, since only the first is
        // loaded.
        Glide.with(context).load(datas[position].image[0]).into(holder.dom_ima)
        println(datas[position].image[0])
        holder.item_order_sn.text = datas[position].order_sn
        // order_status is converted to an Int and used as an index, so "2" shows "已完成"; a value
        // outside 0..5 throws instead of showing a label.
        holder.item_type.text = type[datas[position].order_status.toInt()]
        holder.item_address_str.text = datas[position].device_total
        holder.item_count.text = datas[position].message
        holder.item_pay_price.text = datas[position].pay_price
        holder.item_pay_time.text = datas[position].pay_time
            holder.copy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The copy uses the application context from App rather than the row's view.
                    Constants.putTextIntoClip(App.mContext, datas[position].order_sn)
                    Toast.makeText(App.mContext, "复制成功", Toast.LENGTH_SHORT).show()
                }
            })
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }


    interface ItemClickListener {
        /**
         * item被点击事件
         */
        fun onItemClick(view: View, position: Int)
    }

    fun add(it: Orders, sum: Int) {

        with(datas) {
            add(size, it)
        }

        // The new item sits at the last index: with 3 orders it becomes index 3, so item 3 is
        // reported as inserted.
        notifyItemInserted(datas.size - 1)

        // The scroll target is the caller's sum, not necessarily the row just inserted.
        smoothScroller.setTargetPosition(sum)
        // Throws if no layout manager has been set on recyc yet.
        with(recyc.layoutManager!!) {
            startSmoothScroll(smoothScroller)
        }
    }

    class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dom_ima = itemView.findViewById<ImageView>(R.id.dom_ima)
        var item_order_sn = itemView.findViewById<TextView>(R.id.item_order_sn)
        var item_type = itemView.findViewById<TextView>(R.id.item_type)
        var item_address_str = itemView.findViewById<TextView>(R.id.item_address_str)
        var item_count = itemView.findViewById<TextView>(R.id.item_count)
        var item_pay_price = itemView.findViewById<TextView>(R.id.item_pay_price)
        var item_pay_time = itemView.findViewById<TextView>(R.id.item_pay_time)
        var copy= itemView.findViewById<ImageView>(R.id.copy)

    }


    //列表项动画
    private val animation by lazy {
        AnimationUtils.loadAnimation(
                recyc.context,
                R.anim.item_anim_translate
        )
    }
    private val animationUpToDown by lazy {
        AnimationUtils.loadAnimation(
                recyc.context,
                R.anim.item_anim_up_to_down
        )
    }

    /**
     * Loaded from the RecyclerView's context on first use, then reused for every attached row.
     */
    private val animationDownToUp by lazy {
        AnimationUtils.loadAnimation(
                recyc.context,
                R.anim.item_anim_down_to_up
        )
    }

    override fun onViewAttachedToWindow(holder: InnerHolder) {
        super.onViewAttachedToWindow(holder)

        //每次进行滑动时都需要把动画存放的地方清空在重新 重置一个动画

        //手动清除锁
        for (i in 0 until recyc.childCount) {
            // Every visible child's running animation is cleared first, so an earlier entry
            // animation does not keep playing next to the new one.
            recyc.getChildAt(i)?.clearAnimation()
        }

        // Only a latest scroll with dy > 0 animates the attached row; a downward scroll or no
        // scroll leaves it still.
        if (isScrollUp) {
            holder.itemView.startAnimation(animationDownToUp)
        }
    }

}
