/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog), written from this app's callers: a shown platform dialog. */
package com.kongzue.dialog.util;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog {
    private static final List<BaseDialog> SHOWN = new ArrayList<>();
    protected Dialog dialog;

    public BaseDialog show(Dialog dialog) {
        this.dialog = dialog;
        dialog.setOnDismissListener(d -> SHOWN.remove(this));
        SHOWN.add(this);
        dialog.show();
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void doDismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Closes every dialog still shown. */
    public static void unload() {
        for (BaseDialog d : new ArrayList<>(SHOWN)) d.doDismiss();
    }
}
