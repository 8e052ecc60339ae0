/*
 * Stand-in for FlowLayout (com.zhy.view.flowlayout), written from this app's callers: a FlowLayout filled
 * with one view per tag of its TagAdapter. Tapping a tag toggles its selection (shown to the tag view as
 * checked and selected drawable states) and reports the tap to the OnTagClickListener. The layout
 * attribute max_select bounds the selection: -1 (default) any number, 1 one tag (tapping another moves it),
 * n > 1 at most n (further taps select nothing).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new LinkedHashSet<>();
    private int maxSelect = -1;
    private TagAdapter<?> adapter;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // The attribute is matched by its bare name in any namespace. The library reads
                // max_select through its own declared styleable attribute instead.
                if ("max_select".equals(attrs.getAttributeName(i))) maxSelect = attrs.getAttributeIntValue(i, -1);
            }
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * The tag views are built once, here, with the selection empty, and later changes to the
     * adapter are not picked up. The library's TagFlowLayout listens for the adapter's
     * notifyDataChanged and starts from the adapter's pre-checked positions.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(wrap(tag, i));
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    private View wrap(View tag, final int position) {
        TagView holder = new TagView(getContext());
        ViewGroup.LayoutParams lp = tag.getLayoutParams();
        MarginLayoutParams holderLp;
        if (lp instanceof MarginLayoutParams) {
            holderLp = new MarginLayoutParams((MarginLayoutParams) lp);
        } else if (lp != null) {
            holderLp = new MarginLayoutParams(lp);
        } else {
            holderLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        holder.setLayoutParams(holderLp);
        tag.setClickable(false);
        tag.setDuplicateParentStateEnabled(true);
        holder.addView(tag, new FrameLayout.LayoutParams(holderLp.width, holderLp.height));
        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
                if (tagClickListener != null) tagClickListener.onTagClick(((TagView) v).getChildAt(0), position, TagFlowLayout.this);
            }
        });
        return holder;
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelect == 1 && !selected.isEmpty()) {
            Iterator<Integer> it = selected.iterator();
            while (it.hasNext()) {
                setChecked(it.next(), false);
                it.remove();
            }
            selected.add(position);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            selected.add(position);
        } else {
            return;
        }
        setChecked(position, selected.contains(position));
    }

    private void setChecked(int position, boolean checked) {
        if (position < getChildCount()) ((TagView) getChildAt(position)).setChecked(checked);
    }

    /** Holds one tag view, lending it (duplicateParentState) the checked and selected states. */
    private static final class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked == checked) return;
            this.checked = checked;
            setSelected(checked);
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED_STATE);
            return state;
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
