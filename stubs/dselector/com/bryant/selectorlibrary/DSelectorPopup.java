/* Stand-in for DSelectorPopup (com.bryant.selectorlibrary), written from this app's callers: a bottom
 * PopupWindow with a title, a list of texts (the picked one in the selection colour) and a confirm button
 * that hands the picked item to the listener; the activity is dimmed while it shows. Positions count from
 * 1, as the callers read list[position - 1].
 */
package com.bryant.selectorlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DSelectorPopup {
    public interface SelectorClickListener {
        void onSelectorClick(int position, String text);
    }

    private final Activity activity;
    private final List<String> data;
    private int textColorSelection = Color.BLACK;
    private int textColorUnchecked = Color.GRAY;
    private String titleText = "";
    private String buttonText = "OK";
    private SelectorClickListener listener;
    private PopupWindow popup;
    private ArrayAdapter<String> adapter;
    private int selected;

    public DSelectorPopup(Activity activity, List<String> data) {
        this.activity = activity;
        this.data = data != null ? data : new ArrayList<>();
    }

    public DSelectorPopup setTextcolor_selection(int color) {
        textColorSelection = color;
        return this;
    }

    public DSelectorPopup setTextcolor_unchecked(int color) {
        textColorUnchecked = color;
        return this;
    }

    public DSelectorPopup setTitleText(String text) {
        titleText = text;
        return this;
    }

    public DSelectorPopup setButtonText(String text) {
        buttonText = text;
        return this;
    }

    public void setSelectorListener(SelectorClickListener listener) {
        this.listener = listener;
    }

    /** Builds the popup from the settings made so far. */
    public DSelectorPopup build() {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16f);
        root.addView(title);

        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(position == selected ? textColorSelection : textColorUnchecked);
                return item;
            }
        };
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.notifyDataSetChanged();
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button confirm = new Button(activity);
        confirm.setText(buttonText);
        confirm.setOnClickListener(v -> {
            if (listener != null && selected < data.size()) {
                listener.onSelectorClick(selected + 1, data.get(selected));
            }
        });
        root.addView(confirm);

        int height = activity.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> setBackgroundAlpha(1f));
        return this;
    }

    /** Shows the popup at the bottom of the anchor's window and dims the activity behind it. */
    public void popOutShadow(View anchor) {
        if (popup == null) build();
        if (popup.isShowing()) return;
        adapter.notifyDataSetChanged();
        setBackgroundAlpha(0.5f);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) popup.dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
