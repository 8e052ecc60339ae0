/*
 * Binds each Application request to a row: Glide loads the avatar, four text views show user,
 * agent, device number and formatted time, and the status string chooses which action buttons show
 * and what they say. Taps on applica_shelf and applica_unshelf go to the item-child click
 * listener, so the button labels set here tell the listener's user what each tap means.
 */
package com.bradavo.agent.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bradavo.agent.R
import com.bradavo.agent.bean.Application
import com.bradavo.config.App
import com.bradavo.config.config.Constants

class ApplicationAdapter(layoutResId: Int, data: MutableList<Application>) : BaseQuickAdapter<Application, BaseViewHolder>(layoutResId, data) {
    init {
        addChildClickViewIds(R.id.applica_shelf)
        addChildClickViewIds(R.id.applica_unshelf)
    }

    override fun convert(holder: BaseViewHolder, item: Application) {
        Glide.with(App.mContext).load(item.avatar).into(holder.getView<ImageView>(R.id.applica_url))
        holder.setText(R.id.applica_name, item.userName)
        holder.setText(R.id.applica_agent_str, item.agentName)
        holder.setText(R.id.applica_dervice_sn, item.deviceNo)
        holder.setText(R.id.applica_time, Constants.formatData(item.time))
        // Every branch sets both button visibilities and the type label, because recycled rows
        // keep the values a previous item left on them.
        when (item.status) {
            "使用中" -> {
                holder.setVisible(R.id.applica_shelf, false)
                holder.setVisible(R.id.applica_unshelf, true)
                holder.setText(R.id.applica_unshelf, "终止")
                holder.setText(R.id.applica_type, "使用中")
            }
            "审核中" -> {
                // Only this state shows both buttons: applica_shelf carries the accept label and
                // applica_unshelf the reject label.
                holder.setVisible(R.id.applica_shelf, true)
                holder.setVisible(R.id.applica_unshelf, true)
                holder.setText(R.id.applica_shelf, "同意")
                holder.setText(R.id.applica_unshelf, "拒绝")
                holder.setText(R.id.applica_type, "审核中")
            }
            "已拒绝" -> {
                // Both final states hide both buttons, so a finished request offers no action.
                holder.setVisible(R.id.applica_shelf, false)
                holder.setVisible(R.id.applica_unshelf, false)
                holder.setText(R.id.applica_type, "已拒绝")
            }
            "已终止" -> {
                holder.setVisible(R.id.applica_shelf, false)
                holder.setVisible(R.id.applica_unshelf, false)
                holder.setText(R.id.applica_type, "已终止")
            }
        }
    }

}
