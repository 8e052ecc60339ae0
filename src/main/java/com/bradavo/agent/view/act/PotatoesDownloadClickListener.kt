/*
 * Dialog button handler that only shows a fixed "2 downloads remaining" toast, using the owner's
 * activity as context.
 */
package com.bradavo.agent.view.act

import android.view.View
import android.widget.Toast

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

internal class PotatoesDownloadClickListener(private val owner: PotatoesChildClickListener) : OnDialogButtonClickListener {
    override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
        Toast.makeText(owner.activity, "剩余下载次数2", Toast.LENGTH_SHORT).show()
        return false
    }
}
