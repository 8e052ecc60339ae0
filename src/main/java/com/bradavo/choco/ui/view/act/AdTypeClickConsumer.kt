/*
 * Shows a bottom menu of three ad placement types; picking one stores its zero-based index (0 for
 * the first label, 2 for the last) in activity.care and copies the chosen label into the upcare
 * TextView. The value the Consumer receives is ignored.
 */
package com.bradavo.choco.ui.view.act

import android.widget.TextView
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.bradavo.choco.R
import com.bradavo.config.config.DialogView
import io.reactivex.functions.Consumer

internal class AdTypeClickConsumer constructor(val activity: DominationActivity) : Consumer<Any> {

    override fun accept(t: Any?) {
        val listener: OnMenuItemClickListener = object : OnMenuItemClickListener {
            override fun onClick(text: String, index: Int) {
                activity.care = index;
                activity.findViewById<TextView>(R.id.upcare).text = text;
            }


        }
        DialogView.btnBottomMenuWithTitle(
            arrayOf(
                "竖屏广告",
                "横屏广告(4：3)",
                "横屏广告(16:9)"

            ),
            "请选择投放类型",
            listener
        )
    }

}
