/*
 * Shows Hours items as a single pow view holding the hour number, styled by the item's click flag,
 * and registers pow so its taps reach the child click listener.
 */
package com.bradavo.agent.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Hours

class PowAdapter(layoutResId: Int, data: MutableList<Hours>) :
        BaseQuickAdapter<Hours, BaseViewHolder>(layoutResId, data) {


    init {
        addChildClickViewIds(R.id.pow)
    }

    override fun convert(
            helper: BaseViewHolder,
            item: Hours
    ) {
        helper.setText(R.id.pow, item.hour.toString())
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's selected style.
        if (item.click) {
            helper.setBackgroundResource(R.id.pow, R.drawable.button_ahspe)
            helper.setTextColorRes(R.id.pow, R.color.white_translucent)

        } else {
            helper.setBackgroundResource(R.id.pow, R.drawable.but_banger_b)
            helper.setTextColor(R.id.pow, Color.BLACK)
        }
    }

}
