/*
 * Binds each Agent record to a list row with five text fields, and registers item_type and copy so
 * taps on them go to the item-child click listener.
 */
package com.bradavo.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Agent

class AgentAdapter(layoutResId: Int, data: MutableList<Agent>) : BaseQuickAdapter<Agent, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.item_type)
        addChildClickViewIds(R.id.copy)
    }

    override fun convert(helper: BaseViewHolder, item: Agent) {
        helper.setText(R.id.item_name, item.name)
        helper.setText(R.id.item_phone, item.phone)
        // agent and dervice go through toString so numeric values show as text and are not read as
        // string resource ids.
        helper.setText(R.id.item_agent, item.agent.toString())
        helper.setText(R.id.item_dervice, item.dervice.toString())
        helper.setText(R.id.item_share, item.share)
    }
}
