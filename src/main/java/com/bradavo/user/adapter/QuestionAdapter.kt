/*
 * Shows a RecyclerView whose first row lists up to ten questions and whose remaining rows each
 * show one string from data, and appends rows with a smooth scroll to the end. The item count
 * follows data.size, getItemViewType maps position 0 to the title layout and every other position
 * to the answer layout, and onBindViewHolder casts the holder by that same type. A scroll listener
 * registered at construction records the latest scroll direction in two flags, which
 * onViewAttachedToWindow reads to decide whether a newly attached row plays an entry animation.
 * Click handling is wired per holder during binding, and each row's consumer or listener is handed
 * the holder.
 */
package com.bradavo.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.bean.Question
import com.bradavo.user.R
import com.bradavo.user.config.ScrollSpeedLinearLayoutManger
import java.util.concurrent.TimeUnit

/**
 * data holds one string per row, including index 0, whose string is never displayed because that
 * row shows the questions instead; add mutates this same list object in place.
 */
class QuestionAdapter(var data: MutableList<String>, var questions: List<Question>, val context: Context, val recyc: RecyclerView, val layoutManager: ScrollSpeedLinearLayoutManger): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both flags are rewritten on every onScrolled callback: a callback with dy == 0 leaves both
     * false, and they keep their last values once scrolling stops.
     */
    var isScrollUp = false
    var isScrollDown = false

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_ANSWER = 1
    }

    /**
     * When started, this scroller aligns the target row's top edge with the top of the list; add
     * sets its target position.
     */
    var smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    };


    /**
     * Null until setOnItemClickListener is called; internal visibility lets code in the same
     * module read it.
     */
    internal var mItemClickListener: ItemClickListener? = null

    /**
     * Registers the direction tracker once per adapter, so a second adapter built on the same
     * RecyclerView adds a second listener rather than replacing this one.
     */
    init {
        recyc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // For example, a scroll reporting dy = 12 sets isScrollUp true and isScrollDown
                // false, and a later dy = -5 flips both.
                isScrollUp = dy > 0
                isScrollDown = dy < 0
            }
        })
    }

    /**
     * getItemViewType returns only the two constants, so the else branch is a fallback that also
     * inflates the title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> TitleHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_questiont,
                    parent,
                    false
                )
            )
            TYPE_ANSWER -> AnswerHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_question,
                    parent,
                    false
                )
            )
            else -> TitleHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_questiont,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The title row counts as one of the data entries, so an empty data list shows nothing, not
     * even the questions.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position at or past data.size binds nothing and leaves the recycled holder's old
        // content in place.
        if (position < data.size) {
            val viewType = getItemViewType(position)
            when (viewType) {
                TYPE_TITLE -> {
                    // These casts hold because onCreateViewHolder built the holder from the same
                    // getItemViewType result for this position.
                    val titleHolder = holder as TitleHolder
                    titleHolder.bindData()
                }

                TYPE_ANSWER -> {
                    val answerHolder = holder as AnswerHolder
                    answerHolder.bindData(position)
                }
            }
        }
    }

    /**
     * Holds ten fixed label and view pairs from the title layout; only the first
     * min(questions.size, 10) pairs are ever shown.
     */
    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives objects handed this holder, such as the click consumers, access to the enclosing
         * adapter.
         */
        val adapter get() = this@QuestionAdapter
        lateinit var txt1: TextView
        lateinit var txt2: TextView
        lateinit var txt3: TextView
        lateinit var txt4: TextView
        lateinit var txt5: TextView
        lateinit var txt6: TextView
        lateinit var txt7: TextView
        lateinit var txt8: TextView
        lateinit var txt9: TextView
        lateinit var txt10: TextView
        lateinit var v1: View
        lateinit var v2: View
        lateinit var v3: View
        lateinit var v4: View
        lateinit var v5: View
        lateinit var v6: View
        lateinit var v7: View
        lateinit var v8: View
        lateinit var v9: View
        lateinit var v10: View

        /**
         * All twenty views start hidden so that slots without a question stay collapsed; bindData
         * only turns views on and never hides them again.
         */
        init {
            txt1 = itemView.findViewById(R.id.txt1)
            txt2 = itemView.findViewById(R.id.txt2)
            txt3 = itemView.findViewById(R.id.txt3)
            txt4 = itemView.findViewById(R.id.txt4)
            txt5 = itemView.findViewById(R.id.txt5)
            txt6 = itemView.findViewById(R.id.txt6)
            txt7 = itemView.findViewById(R.id.txt7)
            txt8 = itemView.findViewById(R.id.txt8)
            txt9 = itemView.findViewById(R.id.txt9)
            txt10 = itemView.findViewById(R.id.txt10)
            txt1.visibility = View.GONE
            txt2.visibility = View.GONE
            txt3.visibility = View.GONE
            txt4.visibility = View.GONE
            txt5.visibility = View.GONE
            txt6.visibility = View.GONE
            txt7.visibility = View.GONE
            txt8.visibility = View.GONE
            txt9.visibility = View.GONE
            txt10.visibility = View.GONE

            v1 = itemView.findViewById(R.id.v1)
            v2 = itemView.findViewById(R.id.v2)
            v3 = itemView.findViewById(R.id.v3)
            v4 = itemView.findViewById(R.id.v4)
            v5 = itemView.findViewById(R.id.v5)
            v6 = itemView.findViewById(R.id.v6)
            v7 = itemView.findViewById(R.id.v7)
            v8 = itemView.findViewById(R.id.v8)
            v9 = itemView.findViewById(R.id.v9)
            v10 = itemView.findViewById(R.id.v10)
            v1.visibility = View.GONE
            v2.visibility = View.GONE
            v3.visibility = View.GONE
            v4.visibility = View.GONE
            v5.visibility = View.GONE
            v6.visibility = View.GONE
            v7.visibility = View.GONE
            v8.visibility = View.GONE
            v9.visibility = View.GONE
            v10.visibility = View.GONE
        }

        /**
         * Walks questions by index and reveals the matching label and its paired view, prefixing a
         * 1-based number: with three questions, txt1 to txt3 read "1.", "2.", "3." followed by the
         * question text, while txt4 to txt10 stay hidden.
         */
        fun bindData() {
            for (index in 0 until questions.size) {
                // Indexes of 10 and up match no branch, so questions past the tenth are not shown.
                when (index) {
                    0 -> {
                        txt1.visibility = View.VISIBLE
                        v1.visibility = View.VISIBLE
                        txt1.text = "1." + questions[0].question
                    }
                    1 -> {
                        txt2.visibility = View.VISIBLE
                        v2.visibility = View.VISIBLE
                        txt2.text = "2." + questions[1].question
                    }
                    2 -> {
                        txt3.visibility = View.VISIBLE
                        v3.visibility = View.VISIBLE
                        txt3.text = "3." + questions[2].question
                    }
                    3 -> {
                        txt4.visibility = View.VISIBLE
                        v4.visibility = View.VISIBLE
                        txt4.text = "4." + questions[3].question
                    }
                    4 -> {
                        txt5.visibility = View.VISIBLE
                        v5.visibility = View.VISIBLE
                        txt5.text = "5." + questions[4].question
                    }
                    5 -> {
                        txt6.visibility = View.VISIBLE
                        v6.visibility = View.VISIBLE
                        txt6.text = "6." + questions[5].question
                    }
                    6 -> {
                        txt7.visibility = View.VISIBLE
                        v7.visibility = View.VISIBLE
                        txt7.text = "7." + questions[6].question
                    }
                    7 -> {
                        txt8.visibility = View.VISIBLE
                        v8.visibility = View.VISIBLE
                        txt8.text = "8." + questions[7].question
                    }
                    8 -> {
                        txt9.visibility = View.VISIBLE
                        v9.visibility = View.VISIBLE
                        txt9.text = "9." + questions[8].question
                    }
                    9 -> {
                        txt10.visibility = View.VISIBLE
                        v10.visibility = View.VISIBLE
                        txt10.text = "10." + questions[9].question
                    }
                }
            }

            // Each label gets its own click stream and consumer, including labels that remain
            // hidden; a view that is gone receives no taps.
            RxView.clicks(txt1).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer1(this))
            RxView.clicks(txt2).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer2(this))
            RxView.clicks(txt3).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer3(this))
            RxView.clicks(txt4).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer4(this))
            RxView.clicks(txt5).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer5(this))
            RxView.clicks(txt6).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer6(this))
            RxView.clicks(txt7).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer7(this))
            RxView.clicks(txt8).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer8(this))
            RxView.clicks(txt9).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer9(this))
            RxView.clicks(txt10).throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(QuestionClickConsumer10(this))
        }
    }

    /**
     * Row for one entry of data at position 1 or later.
     */
    inner class AnswerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@QuestionAdapter
        lateinit var count: TextView

        init {
            count = itemView.findViewById(R.id.count)
        }

        fun bindData(position: Int) {
            // The listener is rebuilt on each bind with the current position, so a recycled view
            // does not keep the position of the row it showed before.
            itemView.setOnClickListener(AnswerClickListener(this, position))
            // Shows the raw string at this position; position 1 shows data[1], since index 0
            // belongs to the title row.
            count.text = data.get(position)
        }
    }

    /**
     * Callback contract for row clicks, receiving a view and a position.
     */
    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.mItemClickListener = itemClickListener
    }

    // append one item to the end of the list and scroll to it
    fun add(it: String) {
        // 向自适应recyclerview中添加一条数据
        data.add(data.size, it)
        // 通知插入数据，适配器内部刷新ui
        notifyItemInserted(data.size - 1)
        // After the append, data.size - 1 is the new row's index: with four rows before, the new
        // row lands at index 4 and both scroll calls target 4.
        smoothScroller.setTargetPosition(data.size - 1)
        // A fresh RecyclerView.State is passed rather than one from a layout pass; how the scroll
        // runs is up to this layout manager.
        layoutManager.smoothScrollToPosition(recyc, RecyclerView.State(), data.size - 1)
    }

    /**
     * Only position 0 is the title; every other position, including any past the end, maps to the
     * answer type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_TITLE
        }

        return TYPE_ANSWER
    }

    /**
     * Each time a holder's view joins the window, animations on all currently attached children
     * are cleared first, so only the newly attached row animates and earlier rows jump to their
     * end state.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val count: Int = recyc.childCount
        for (i in 0 until count) {
            recyc.getChildAt(i)?.clearAnimation()
        }
        // Only a last scroll with dy > 0 animates; because the flag keeps its value after
        // scrolling stops, a row attached later without any scroll still animates if that last dy
        // was positive.
        if (isScrollUp) {
            holder.itemView.startAnimation(animationDownToUp)
        }
    }

    /**
     * Loaded on first access from the RecyclerView's context; the lazy delegate then keeps
     * returning that same Animation instance.
     */
    private val animation by lazy {
        // View移动动画
        AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_translate)
    }

    private val animationUpToDown by lazy { // 加载动画, 从上往下进入的动画
        AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_up_to_down)
    }

    /**
     * Loaded once and shared, so every row started by onViewAttachedToWindow runs this one
     * Animation object.
     */
    private val animationDownToUp by lazy {
        // 从下往上进入的动画
        AnimationUtils.loadAnimation(recyc.context, R.anim.item_anim_down_to_up)
    }
}
