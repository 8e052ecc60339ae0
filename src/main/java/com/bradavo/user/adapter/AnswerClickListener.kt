package com.bradavo.user.adapter

import android.view.View

// Forwards clicks on an answer item to the adapter's item click listener
internal class AnswerClickListener(private val holder:QuestionAdapter.AnswerHolder,private val position:Int) :View.OnClickListener{
    override fun onClick(v: View) {
        // The position is captured when bound. With no listener set, clicks are ignored.
        holder.adapter.mItemClickListener?.onItemClick(v,position)
    }
}
