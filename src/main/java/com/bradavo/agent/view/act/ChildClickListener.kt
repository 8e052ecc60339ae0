/*
 * Opens a bottom menu for a tapped advertisement and turns the chosen item into a presenter call.
 */
package com.bradavo.agent.view.act

import com.bradavo.agent.adapter.ExpandableAdapter
import com.bradavo.config.config.DialogView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

/** 点选一条广告：暂停、恢复、停止或删除 */
class ChildClickListener(val activity: AdvertisementActivity) : GroupedRecyclerViewAdapter.OnChildClickListener {
    override fun onChildClick(adapter: GroupedRecyclerViewAdapter, holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        val ad = (adapter as ExpandableAdapter).child(groupPosition, childPosition)
        // The cast expects an ExpandableAdapter. Index 3 deletes, and indices 0–2 go to set as
        // 1–3, so 停止播放 at index 2 sends 3.
        DialogView.btnBottomMenuWithTitle(arrayOf("暂停播放", "恢复播放", "停止播放", "删除广告"), ad.advertisingName) { _, index ->
            if (index == 3) activity.presenter.del(ad.id) else activity.presenter.set(ad.id, index + 1)
        }
    }
}
