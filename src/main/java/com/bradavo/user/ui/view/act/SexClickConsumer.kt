/*
 * On click, shows a two-option bottom menu with a title. The chosen option is written into the
 * activity's sex label and stored sex value, and the activity is marked as having unsaved changes.
 */
package com.bradavo.user.ui.view.act

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.bradavo.config.config.DialogView
import com.bradavo.user.R
import io.reactivex.functions.Consumer

class SexClickConsumer(val activity: UserActivity):Consumer<Any> {
    override fun accept(t: Any?) {
        val menu=OnMenuItemClickListener { text, index ->
            activity.findViewById<TextView>(R.id.sex).text=text;
           // The menu index is shifted by one, so the first option stores 1 and the second stores
           // 2.
           activity.setUser_sex(index+1);
            activity.findViewById<ImageView>(R.id.top_sets).visibility= View.VISIBLE
            activity.unsaved=true
        }
        val strings=Array(2){ index ->
            if (index==0) "男" else "女"
        }
        DialogView.btnBottomMenuWithTitle(strings,"请选择性别",menu);



    }

}
