/*
 * Shows each Devices entry's name and number in a row, and registers the upload view so its taps
 * go to the adapter's child-click listener instead of the row.
 */
package com.bradavo.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.user.R
import com.bradavo.user.bean.Devices

class DevicesAdapter(layoutResId: Int, data: MutableList<Devices>) : BaseQuickAdapter<Devices, BaseViewHolder>(layoutResId,data) {
    init {
        addChildClickViewIds(R.id.upload)
    }

    override fun convert(holder: BaseViewHolder, item: Devices) {
        holder.setText(R.id.device_name, item.deviceName)
        holder.setText(R.id.device_sn, item.deviceNo)
    }

}
