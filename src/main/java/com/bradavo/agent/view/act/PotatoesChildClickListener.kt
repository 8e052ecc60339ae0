/*
 * Routes taps on a material row's child views. The image opens a preview of all materials. The
 * delete and download buttons first ask for confirmation, then hand this listener to separate
 * click listeners that act on the choice.
 */
package com.bradavo.agent.view.act

import android.content.Intent
import android.view.View
import com.bradavo.agent.R
import com.bradavo.config.config.DialogView
import com.bradavo.config.ui.view.act.PreviewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.Gson

/** 素材：预览、删除、下载 */
class PotatoesChildClickListener(val activity: PotatoesActivity) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.pot_url -> {
                val intent = Intent(activity, PreviewActivity::class.java)
                // The preview receives every item's url as a JSON array plus the tapped position,
                // so it opens on this item and can page through the rest. The position must index
                // activity.data in the same order as the adapter.
                intent.putExtra("list", Gson().toJson(activity.data.map { it.url }))
                intent.putExtra("pos", position)
                activity.startActivity(intent)
            }
            R.id.pot_del -> DialogView.btnSelectDialog("是否删除此素材", PotatoesDeleteClickListener(this), null, true)
            R.id.pot_download -> DialogView.btnSelectDialog("是否下载此素材", PotatoesDownloadClickListener(this), null, true)
        }
    }
}
