/*
 * Shows each Question as a row with its question text in list_txt.
 */
package com.bradavo.chat.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.chat.R
import com.bradavo.config.bean.Question

class ChatListsAdapter(layoutResId: Int, data: MutableList<Question>) :
    BaseQuickAdapter<Question, BaseViewHolder>(layoutResId, data){
    init {
        // Registering list_txt means a tap on that text is reported to the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.list_txt)
    }
    override fun convert(holder: BaseViewHolder, item: Question) {
        holder.setText(R.id.list_txt,item.question)
    }

}
