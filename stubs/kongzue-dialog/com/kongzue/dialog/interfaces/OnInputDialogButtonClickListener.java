/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog), written from this app's callers: the input dialog's button was tapped with its text. */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnInputDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
