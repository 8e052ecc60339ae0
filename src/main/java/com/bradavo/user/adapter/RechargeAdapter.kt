/*
 * Binds a mutable list of Recording records to rows of a RecyclerView and turns numeric status,
 * pay and trade codes into text labels through lookup lists. A scroll listener registered in init
 * records the direction of the latest scroll. onViewAttachedToWindow reads that flag to decide
 * whether a newly attached row plays an entry animation. Row taps go to the one listener set
 * through setOnItemClickListener, and add appends a record, then smooth-scrolls the list toward a
 * position the caller gives.
 */
package com.bradavo.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bradavo.config.config.Constants
import com.bradavo.user.R
import com.bradavo.user.bean.Recording

class RechargeAdapter(val datas: MutableList<Recording>, val context: Context, val recyc:RecyclerView): RecyclerView.Adapter<RechargeAdapter.InnerHolder>() {
    /**
     * Set on every onScrolled call: true when dy is positive, so it reflects only the most recent
     * scroll event.
     */
    var isScrollUp=false
    var isScrollDown=false
    private var mItemClickListener: ItemClickListener? = null
    /**
     * onBindViewHolder indexes this list directly with Recording.status, so valid status codes run
     * from 0 to 4; any other value throws IndexOutOfBoundsException.
     */
    private val pay_status= arrayListOf("创建成功","支付成功","支付失败","处理中","到账成功")
   private val trade_type= arrayListOf("","充值","提现")
   private val pay_type= arrayListOf("","微信","支付宝")
    /**
     * When a smooth scroll ends, this scroller places the target row at the top edge of the list
     * rather than stopping as soon as the row becomes visible.
     */
    var smoothScroller: RecyclerView.SmoothScroller =
        object :
            LinearSmoothScroller(context) {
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
        val view = LayoutInflater.from(context).inflate(R.layout.recording_recharge, parent,false)

  return InnerHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
      //实现条目点击事件
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Passes the tapped row's view and bound position on to the listener; the tap does
                // nothing until setOnItemClickListener has been called.
                mItemClickListener?.onItemClick(view, position)
            }
        })
        holder.item_order_sn.text=datas.get(position).outTradeNo
        holder.item_type.text=pay_status.get(datas.get(position).status)
        // Example: payType 2 and tradeType 1 give pay_type[2] followed directly by trade_type[1]
        // with no separator; a code outside its list's range throws.
        holder.item_from.text=pay_type.get(datas.get(position).payType)+trade_type.get(datas.get(position).tradeType)
        holder.item_integral.text=datas.get(position).amount
        holder.item_time.text= Constants.formatData(datas.get(position).ctime)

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
     var item_order_sn: TextView = itemView.findViewById(R.id.item_order_sn)
     var item_type: TextView = itemView.findViewById(R.id.item_type)
     var item_from: TextView = itemView.findViewById(R.id.item_from)
     var item_integral: TextView = itemView.findViewById(R.id.item_integral)
     var item_time: TextView = itemView.findViewById(R.id.item_time)
}
/**
 * Example: with 3 items the record goes to index 3, and notifyItemInserted(3) animates only that
 * row; sum is used only as the scroll target. Throws if recyc has no layout manager, because
 * layoutManager is dereferenced with !!.
 */
fun add(it: Recording, sum:Int) {
    datas.add(datas.size,it)
    notifyItemInserted(datas.size - 1)
//开启滚动
    smoothScroller.setTargetPosition(sum)
    recyc.layoutManager!!.startSmoothScroll(smoothScroller)

}
}
