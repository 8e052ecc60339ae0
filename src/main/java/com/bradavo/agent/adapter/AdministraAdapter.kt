/*
 * Binds each Administra record to one list row by filling its name, phone and dervice text views,
 * and registers item_type and copy so taps on them go to the adapter's item-child click listener.
 */
package com.bradavo.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Administra

class AdministraAdapter(layoutResId: Int, data: MutableList<Administra>) : BaseQuickAdapter<Administra, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.item_type)
        addChildClickViewIds(R.id.copy)
    }

    override fun convert(holder: BaseViewHolder, item: Administra) {
        holder.setText(R.id.item_name, item.name)
        holder.setText(R.id.item_phone, item.phone)
        // toString keeps a numeric dervice from going to the string-resource overload of setText.
        holder.setText(R.id.item_dervice, item.dervice.toString())
    }
}
