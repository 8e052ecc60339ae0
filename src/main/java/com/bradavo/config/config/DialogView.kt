/*
 * Shows dialogs as AlertDialogs built on the activity last passed to init, each wrapped in a
 * kongzue BaseDialog. waitDialog tracks one wait dialog at a time, and timed closing goes through
 * a main-looper Handler. The button helper lets a callback's return value decide whether a dialog
 * closes.
 */
package com.bradavo.config.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.interfaces.OnNotificationClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.ShareDialog

/** 对话框：等待、选择、提示、输入、底部菜单、通知、分享；显示在最近 init 的页面上 */
object DialogView {
    private lateinit var activity: AppCompatActivity
    private var waitDialog: BaseDialog? = null
    private val handler = Handler(Looper.getMainLooper())

    fun init(context: Context?, activity: AppCompatActivity) {
        this.activity = activity
    }

    fun btnWaitDialog(msg: String) {
        // Closing any earlier wait dialog first means a second call replaces it instead of
        // stacking.
        btnWaitDialogDiss()
        waitDialog = BaseDialog().show(AlertDialog.Builder(activity).setMessage(msg).setCancelable(false).create())
    }

    fun btnWaitDialogDiss() {
        waitDialog?.doDismiss()
        waitDialog = null
    }

    fun btnWaitDialogTime(msg: String, time: Int) {
        btnWaitDialog(msg)
        // The delayed task holds this dialog, so a newer wait dialog shown later is not the one it
        // closes.
        val shown = waitDialog
        handler.postDelayed({ shown?.doDismiss() }, time.toLong())
    }

    fun btnSelectDialog(msg: String, ok: OnDialogButtonClickListener?, cancel: OnDialogButtonClickListener?, cancelable: Boolean) {
        val dialog = AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setCancelable(cancelable)
            .setPositiveButton("确定", null).setNegativeButton("取消", null).create()
        val base = BaseDialog().show(dialog)
        // A missing listener yields false, which closes the dialog; a listener that returns true
        // keeps it open.
        button(dialog, base, AlertDialog.BUTTON_POSITIVE) { ok?.onClick(base, it) ?: false }
        button(dialog, base, AlertDialog.BUTTON_NEGATIVE) { cancel?.onClick(base, it) ?: false }
    }

    fun btnMessageDialog(msg: String, listener: OnDialogButtonClickListener?) {
        val dialog = AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).create()
        val base = BaseDialog().show(dialog)
        button(dialog, base, AlertDialog.BUTTON_POSITIVE) { listener?.onClick(base, it) ?: false }
    }

    fun btnInputDialog(title: String, text: String, listener: OnInputDialogButtonClickListener) {
        val input = EditText(activity)
        input.setText(text)
        val dialog = AlertDialog.Builder(activity).setTitle(title).setView(input)
            .setPositiveButton("确定", null).setNegativeButton("取消", null).create()
        val base = BaseDialog().show(dialog)
        // The text is read at click time, so it includes the user's edits. The negative button
        // keeps AlertDialog's own closing.
        button(dialog, base, AlertDialog.BUTTON_POSITIVE) { listener.onClick(base, it, input.text.toString()) }
    }

    fun btnBottomMenuWithTitle(items: Array<String>, title: String, listener: OnMenuItemClickListener) {
        // A choice passes the item's text and index to the listener, and AlertDialog closes a
        // plain item list by itself.
        BaseDialog().show(AlertDialog.Builder(activity).setTitle(title)
            .setItems(items) { _, index -> listener.onClick(items[index], index) }.create())
    }

    /** 页面内通知：显示 3 秒，点击时回调 */
    fun btnCustomNotification(title: String, msg: String, vibrate: Boolean, listener: OnNotificationClickListener?) {
        val dialog = AlertDialog.Builder(activity).setTitle(title).setMessage(msg).create()
        val base = BaseDialog().show(dialog)
        dialog.findViewById<View>(android.R.id.message)?.setOnClickListener {
            base.doDismiss()
            listener?.onClick()
        }
        // as? gives null for anything but a Vibrator, which skips the 200 ms vibration.
        if (vibrate) (activity.getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator)?.vibrate(200)
        handler.postDelayed({ base.doDismiss() }, 3000)
    }

    fun btnShareDialog(count: Int, listener: ShareDialog.OnItemClickListener) {
        // A count of 1 keeps only 微信好友, and 2 or more keeps both.
        val items = listOf("微信好友", "朋友圈").take(count).map { ShareDialog.Item(it) }
        val share = ShareDialog()
        // The ListView's click handler is set after showing, so the list does not close by itself;
        // a listener that returns false closes it.
        share.show(AlertDialog.Builder(activity).setTitle("分享到")
            .setItems(items.map { it.text }.toTypedArray(), null).create())
        (share.dialog as AlertDialog).listView.setOnItemClickListener { _, _, index, _ ->
            if (!listener.onClick(share, index, items[index])) share.doDismiss()
        }
    }

    /** kongzue 的约定：回调返回 true 时对话框不关闭 */
    private fun button(dialog: AlertDialog, base: BaseDialog, which: Int, click: (View) -> Boolean) {
        // AlertDialog buttons exist only once the dialog is shown, so this runs after show. The
        // new listener replaces AlertDialog's own closing.
        dialog.getButton(which).setOnClickListener { if (!click(it)) base.doDismiss() }
    }
}
