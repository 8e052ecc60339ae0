/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog), written from this app's callers: a share target chooser. */
package com.kongzue.dialog.v3;

import com.kongzue.dialog.util.BaseDialog;

public class ShareDialog extends BaseDialog {

    public static class Item {
        private final String text;

        public Item(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public interface OnItemClickListener {
        boolean onClick(ShareDialog shareDialog, int index, Item item);
    }
}
