/*
 * Shows a list of Order objects as item_order rows, each with order number, code, status label,
 * prices, times and a button that copies the order number to the clipboard. At construction the
 * adapter attaches a scroll listener to the given RecyclerView; the listener stores the last
 * scroll direction in two flags. onViewAttachedToWindow reads those flags to decide whether a
 * newly shown row slides in. add appends an order, notifies the insertion and smooth-scrolls to a
 * caller-chosen position.
 */
package com.bradavo.agent.adapter

import android.annotation.SuppressLint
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
import com.bradavo.agent.R
import com.bradavo.agent.bean.Order
import com.bradavo.config.App
import com.bradavo.config.config.Constants

class OrderListAdapter(val datas :List<Order>, val context:Context, val recyc:RecyclerView) :
    RecyclerView.Adapter<OrderListAdapter.InnerHolder>() {
    private var mItemClickListener: ItemClickListener? = null
    // Status labels, indexed by the numeric order_status
    private val type = arrayListOf("","未支付","已完成","使用中","订单异常","退款中","已退款","已取消","等待弹出充电宝","申诉中","支付订单创建成功")
   /**
    * Reused by every add call; SNAP_TO_START puts the target row at the top of the list rather
    * than just scrolling it into view.
    */
   var  smoothScroller: RecyclerView.SmoothScroller =object:LinearSmoothScroller(context){
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
    class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_order_sn: TextView = itemView.findViewById(R.id.item_order_sn)
        var item_type: TextView = itemView.findViewById(R.id.item_type)

        var item_code_id: TextView = itemView.findViewById(R.id.item_code_id)
        var item_price: TextView = itemView.findViewById(R.id.item_price)
        var item_ctime_str: TextView = itemView.findViewById(R.id.item_ctime_str)

        var item_price_str: TextView = itemView.findViewById(R.id.item_price_str)
        var item_price_time: TextView = itemView.findViewById(R.id.item_price_time)
        var copy: ImageView = itemView.findViewById(R.id.copy)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false)

        return InnerHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: InnerHolder, @SuppressLint("RecyclerView") position: Int) {

        // A new listener is set on every bind, so the captured position always matches the row now
        // shown. mItemClickListener is read at click time, so a listener set after binding still
        // takes effect.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mItemClickListener != null) {
                    mItemClickListener!!.onItemClick(v!!, position)
                }
            }
        })

        holder.item_order_sn.setText(datas.get(position).order_sn)
        holder.item_code_id.setText(datas.get(position).code_id)

        // order_status must parse to an integer from 0 to 10, the indices of the label array. A
        // status of 0 shows an empty label.
        holder.item_type.setText(type.get(datas.get(position).order_status.toInt()))
        holder.item_price.setText(datas.get(position).pay_price)
        holder.item_ctime_str.setText(datas.get(position).order_time)

        holder.item_price_str.setText(datas.get(position).price_str)
        holder.item_price_time.setText(datas.get(position).pay_time)

        holder.copy.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Copies the order number of the row as it was when last bound.
                Constants.putTextIntoClip(App.mContext, datas.get(position).order_sn)
                Toast.makeText(App.mContext, "复制成功", Toast.LENGTH_SHORT).show()
            }

        })


    }
    /**
     * Updated on every scroll event. isScrollUp is true when dy > 0, meaning the list moves toward
     * later items. A dy of 0 clears both flags.
     */
    var isScrollUp=false
    var isScrollDown=false

    init {

      recyc.addOnScrollListener(object :RecyclerView.OnScrollListener(){
          override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
              super.onScrolled(recyclerView, dx, dy)


              isScrollUp = dy > 0
              isScrollDown = dy < 0
          }

          override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
              super.onScrollStateChanged(recyclerView, newState)


          }
      })



    }
    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }
    /**
     * datas must be mutable at runtime, because the cast only succeeds on a mutable list. The
     * order goes at the end, so the inserted index is size - 1 after the add. sum is the adapter
     * position to scroll to, and it may differ from the new row.
     */
    fun add(it: Order, sum:Int) {

        (datas as MutableList<Order>).add(datas.size,it)

        notifyItemInserted(datas.size - 1)
        smoothScroller.targetPosition = sum
        // The RecyclerView needs a layout manager before add is called.
        recyc.layoutManager!!.startSmoothScroll(smoothScroller)

    }

    private val animation by lazy {
        AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_translate)
    }
    private val animationUpToDown by lazy {
        AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_up_to_down)
    }
    private val animationDownToUp by lazy {
        AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_down_to_up)
    }
    /**
     * Clears animations on every visible child so only this row animates. A row animates only
     * while the list scrolls toward later items; upward scrolling and the first layout show no
     * animation.
     */
    override fun onViewAttachedToWindow(holder: InnerHolder) {
        super.onViewAttachedToWindow(holder)


        // Stop any running item animation before starting a new one
        for (i in (0 until recyc.childCount)) {
            val child = recyc.getChildAt(i)
            child?.clearAnimation()
        }

        if (isScrollUp) {
            holder.itemView.startAnimation(animationDownToUp)
        }


    }
}
