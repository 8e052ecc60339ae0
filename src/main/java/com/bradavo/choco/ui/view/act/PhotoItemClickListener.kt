/*
 * Handles taps on the material grid, which holds at most five slots. A zero-size item opens the
 * picker, and any other item opens PreviewActivity with all paths and the tapped position. A long
 * press asks for confirmation and then deletes the item from both index-aligned lists,
 * selectedPhotoList and selectedPhotoListpath.
 */
package com.bradavo.choco.ui.view.act

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.ItemClickListener
import com.bradavo.config.ui.view.act.PreviewActivity

class PhotoItemClickListener constructor(val activity: DominationActivity) : ItemClickListener.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        if (activity.selectedPhotoList.size <= 5) {
            if (activity.selectedPhotoList[position].size == 0L) {
                activity.photo();
            } else {
                if (activity.selectedPhotoList.size > 0) {
                    val intent = Intent(activity.context, PreviewActivity::class.java)
                    intent.putExtra("list", Gson().toJson(activity.selectedPhotoListpath))
                    intent.putExtra("pos", position);
                    activity.startActivity(intent)
                } else {
                    activity.photo();
                }
            }
        }

    }

    override fun onItemLongClick(view: View, position: Int) {
        // Five slots with a real fifth item means the grid is full and has no "add" slot. After a
        // deletion a new "add" placeholder is appended, so the user can pick again.
        if (activity.selectedPhotoList.size == 5 && activity.selectedPhotoList[4].name != "add") {
            DialogView.btnSelectDialog(
                "是否删除此素材",

                object : OnDialogButtonClickListener {
                    override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                        activity.selectedPhotoList.removeAt(position);
                        activity.selectedPhotoListpath.removeAt(position);
                        activity.adapter.notifyItemRemoved(position)

                        activity.selectedPhotoList.add(Photo("add", "", "image"))
                        activity.adapter.notifyItemInserted(activity.selectedPhotoList.size - 1)
                        return false
                    }
                },
                null, true
            )
        } else if ((activity.selectedPhotoList.size - 1) != position) {
            DialogView.btnSelectDialog(
                "是否删除此素材",

                object : OnDialogButtonClickListener {
                    override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                        activity.selectedPhotoList.removeAt(position);
                        activity.selectedPhotoListpath.removeAt(position);
                        activity.adapter.notifyItemRemoved(position)
                        return false
                    }
                },
                null, true
            )
        }


    }


}
