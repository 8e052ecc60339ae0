/*
 * Feeds a grouped RecyclerView with one header per device group and, only while that group's
 * expand flag is set, one child row per advertisement. Expansion state lives in the
 * ExpandableGroupEntity objects themselves. expandGroup and collapseGroup flip the flag and call
 * notifyDataChanged, after which getChildrenCount reports the new row count. Click handlers read
 * the tapped ad back through child().
 */
package com.bradavo.agent.adapter

import android.content.Context
import com.bradavo.agent.R
import com.bradavo.agent.bean.ExpandableGroupEntity
import com.bradavo.config.config.Constants
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

/** 广告管理：每台设备一组，展开后列出其广告 */
class ExpandableAdapter(context: Context, private val groups: MutableList<ExpandableGroupEntity>) : GroupedRecyclerViewAdapter(context) {

    override fun getGroupCount() = groups.size

    /**
     * A collapsed group reports zero children, so its rows vanish without anything being removed
     * from advertisingList.
     */
    override fun getChildrenCount(groupPosition: Int) =
        if (groups[groupPosition].expand) groups[groupPosition].advertisingList.size else 0

    override fun hasHeader(groupPosition: Int) = true

    override fun hasFooter(groupPosition: Int) = false

    override fun getHeaderLayout(viewType: Int) = R.layout.item_expandable_header

    override fun getFooterLayout(viewType: Int) = 0

    override fun getChildLayout(viewType: Int) = R.layout.item_expandable_child

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val group = groups[groupPosition]
        holder.setText(R.id.header_name, group.deviceName)
        holder.setText(R.id.header_sn, group.deviceNo)
        holder.setText(R.id.header_num, "${group.adNum}个广告")
        // A 90-degree arrow marks an open group, and the angle is reset to 0 on every bind, so a
        // recycled header never keeps another group's angle.
        holder.get<android.widget.ImageView>(R.id.header_arrow).rotation = if (group.expand) 90f else 0f
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        val ad = groups[groupPosition].advertisingList[childPosition]
        holder.setText(R.id.child_name, ad.advertisingName)
        holder.setText(R.id.child_state, ad.status)
        holder.setText(R.id.child_time, Constants.formatData(ad.startTime) + " 至 " + Constants.formatData(ad.endTime))
    }

    fun isExpand(groupPosition: Int) = groups[groupPosition].expand

    fun expandGroup(groupPosition: Int) {
        groups[groupPosition].expand = true
        notifyDataChanged()
    }

    fun collapseGroup(groupPosition: Int) {
        groups[groupPosition].expand = false
        notifyDataChanged()
    }

    /** 某组的某条广告 */
    fun child(groupPosition: Int, childPosition: Int) = groups[groupPosition].advertisingList[childPosition]
}
