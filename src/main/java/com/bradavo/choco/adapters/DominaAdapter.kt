/*
 * Binds a mutable list of Domina records to a RecyclerView, showing each row's one-based index and
 * a review-status label. The init block registers a scroll listener on the same RecyclerView. That
 * listener records the sign of the last vertical scroll delta in isScrollUp and isScrollDown, and
 * onViewAttachedToWindow reads isScrollUp to decide whether an attached row animates. add appends
 * a record, notifies the insertion and smooth-scrolls to it through the shared smoothScroller.
 */
package com.bradavo.choco.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bradavo.choco.R
import com.bradavo.choco.bean.Domina

class DominaAdapter(val datas: MutableList<Domina>, val context: Context, val recyc: RecyclerView) : RecyclerView.Adapter<DominaAdapter.InnerHolder>() {
    private var mItemClickListener: ItemClickListener? = null
    /**
     * add reuses this scroller for every call; SNAP_TO_START aligns the target row with the top
     * edge of the list instead of just bringing it into view.
     */
    var smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
    init {
        recyc.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the latest onScrolled call counts: dy > 0 sets isScrollUp, dy < 0 sets
                // isScrollDown, and dy == 0 clears both.
                isScrollUp = dy > 0
                isScrollDown = dy < 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }


        })

    }
    /**
     * Each animation is loaded from resources on first access, not at construction.
     */
    private val animation: Animation by lazy { AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_translate) }
    private val animationUpToDown: Animation by lazy { AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_up_to_down) }
    private val animationDownToUp: Animation by lazy { AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_down_to_up) }

    var isScrollUp = false
    var isScrollDown = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DominaAdapter.InnerHolder {
        var inflate = LayoutInflater.from(context).inflate(R.layout.item_domination, parent, false)
        return DominaAdapter.InnerHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: DominaAdapter.InnerHolder, position: Int) {
        // The lambda captures position as it was at bind time; because add only appends, existing
        // rows keep their indices.
        holder.itemView.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(it, position)
            }
        }
        // Counts from one, so position 0 shows 素材1.
        holder.item_sn.text = "素材" + (position + 1)
        val status = datas.get(position).status
        // Only status 0 and 1 set item_type; any other value leaves the text the reused holder
        // last received.
        when (status) {
            0 -> {
                holder.item_type.text = "审核未通过"
            }
            1 -> {
                holder.item_type.text = "审核通过"
            }
        }
    }

    class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_sn: TextView = itemView.findViewById(R.id.item_sn)
        var item_type: TextView = itemView.findViewById(R.id.item_type)
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
    fun add(it: Domina) {
        // Inserting at datas.size appends, so with three items the new one lands at index 3, which
        // is both the notified index and the scroll target; the !! throws if no layout manager is
        // set.
        datas.add(datas.size,it)
        notifyItemInserted(datas.size - 1)
        smoothScroller.setTargetPosition(datas.size - 1)
        recyc.layoutManager!!.startSmoothScroll(smoothScroller)

    }

    override fun onViewAttachedToWindow(holder: InnerHolder) {
        super.onViewAttachedToWindow(holder)
        // Clears running animations on every visible child so that only the newly attached row
        // animates.
        for (i in 0 until recyc.childCount) {
            recyc.getChildAt(i)?.clearAnimation()
        }
        if (isScrollUp) {
            holder.itemView.startAnimation(animationDownToUp)
        }
    }

}
