/*
 * Binds Potatoes items into rows of the given layout, showing the name, formatted upload time,
 * size and a media type label, and loading the item's url with Glide into the pot_url image. The
 * pot_url, pot_del and pot_download views are registered so taps on them reach the adapter's child
 * click listener.
 */
package com.bradavo.agent.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Potatoes
import com.bradavo.config.App
import com.bradavo.config.config.Constants

class PotatoesAdapter(layoutResId: Int, data: MutableList<Potatoes>) :
        BaseQuickAdapter<Potatoes, BaseViewHolder>(layoutResId, data) {

    init {
        addChildClickViewIds(R.id.pot_url)
        addChildClickViewIds(R.id.pot_del)
        addChildClickViewIds(R.id.pot_download)
    }

    override fun convert(
            helper: BaseViewHolder,
            item: Potatoes
    ) {

        // Type 1 shows "视频"; any other value, including 0, shows "图片".
        var str = if (item.type == 1) "视频" else "图片"
        helper.setText(R.id.pot_name, item.name)
        helper.setText(R.id.pot_send_time, Constants.formatData(item.upTime))
        helper.setText(R.id.pot_size, item.size)
        helper.setText(R.id.pot_type, str)
        Glide.with(App.mContext).load(item.url).into(helper.getView(R.id.pot_url))


    }
}
