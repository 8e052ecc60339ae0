/*
 * Shows one image per row by loading each Ima's url into pot_url with Glide. It registers
 * item_type for child clicks, though convert sets nothing on that view.
 */
package com.bradavo.agent.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Ima
import com.bradavo.config.App

class ImaAdapter(layoutResId: Int, data: MutableList<Ima>) : BaseQuickAdapter<Ima, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.item_type)
    }

    override fun convert(helper: BaseViewHolder, item: Ima) {
        // Glide loads asynchronously, so a recycled row may show its old image briefly.
        Glide.with(App.mContext).load(item.url).into(helper.getView<ImageView>(R.id.pot_url))

    }

}
