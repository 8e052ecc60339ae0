/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog), written from this app's callers: a dialog button was tapped; true keeps the dialog open. */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
