/*
 * Binds each Attten item into a list row: title and text, a header image loaded through Glide with
 * the app-wide context, and a like button whose background, text colour and label switch on the
 * item's att flag. Taps on the like view reach the adapter's child-click listener because init
 * registers that id.
 */
package com.bradavo.user.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.config.App
import com.bradavo.user.R
import com.bradavo.user.bean.Attten

class AttentionAdapter(layoutResId: Int, data: MutableList<Attten>) : BaseQuickAdapter<Attten, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.like)
    }
    override fun convert(helper: BaseViewHolder, item: Attten) {
        // 设置列表数据
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.txt,item.txt)

        Glide.with(App.mContext).load(item.imaurl).into(helper.getView<ImageView>(R.id.iv_header))

        // Both branches set background, colour and label, because rows are recycled and a row last
        // bound to the other state would otherwise keep its old styling.
        if(item.att){
            helper.setBackgroundResource(R.id.like,R.drawable.but_banger_b)
            helper.setTextColor(R.id.like, Color.parseColor("#66000000"))
            helper.setText(R.id.like,"已关注")
        }else{
            helper.setBackgroundResource(R.id.like,R.drawable.but_banger)
            helper.setTextColor(R.id.like, Color.WHITE)
            helper.setText(R.id.like,"+关注")
        }



    }
}
