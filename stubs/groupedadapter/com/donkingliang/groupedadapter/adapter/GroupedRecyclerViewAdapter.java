/*
 * Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), written from this app's callers:
 * a RecyclerView adapter of groups, each an optional header, its children and an optional footer, laid out
 * one after another. Subclasses give the counts, layouts and binding; adapter positions map to (group,
 * header/child/footer) through a cached structure that the notify methods keep in step with the data, so
 * expanding or collapsing a group animates as inserted or removed children. Header and child clicks go to
 * the listeners set.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These three are the only view types, so getHeaderLayout, getChildLayout and getFooterLayout
     * always receive the matching constant. The library lets subclasses return their own header,
     * child and footer view types per group and child, so one adapter can mix several layouts.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_FOOTER = 3;

    private final Context context;
    /** The groups as the RecyclerView last heard of them; null until needed or after a full change. */
    private List<Group> structure;
    private OnHeaderClickListener headerClickListener;
    private OnChildClickListener childClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                structure = null;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    /** Everything may have changed: groups are counted again. */
    public void notifyDataChanged() {
        structure = null;
        notifyDataSetChanged();
    }

    /** The group's header, children and footer changed (their number too, possibly). */
    public void notifyGroupChanged(int groupPosition) {
        List<Group> groups = structure();
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            notifyDataChanged();
            return;
        }
        Group old = groups.get(groupPosition);
        Group now = readGroup(groupPosition);
        int start = groupStart(groupPosition);
        groups.set(groupPosition, now);
        if (old.size() == now.size()) {
            notifyItemRangeChanged(start, now.size());
        } else {
            notifyItemRangeRemoved(start, old.size());
            notifyItemRangeInserted(start, now.size());
        }
    }

    /** The group's children were added (after those it already showed). */
    public void notifyChildrenInserted(int groupPosition) {
        List<Group> groups = structure();
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            notifyDataChanged();
            return;
        }
        Group group = groups.get(groupPosition);
        int added = getChildrenCount(groupPosition) - group.children;
        if (added > 0) {
            int start = childStart(groupPosition) + group.children;
            group.children += added;
            notifyItemRangeInserted(start, added);
        }
    }

    /** The group's children were taken away (all those beyond its present count). */
    public void notifyChildrenRemoved(int groupPosition) {
        List<Group> groups = structure();
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            notifyDataChanged();
            return;
        }
        Group group = groups.get(groupPosition);
        int left = getChildrenCount(groupPosition);
        int removed = group.children - left;
        if (removed > 0) {
            int start = childStart(groupPosition) + left;
            group.children = left;
            notifyItemRangeRemoved(start, removed);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : structure()) count += group.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) layout = getHeaderLayout(viewType);
        else if (viewType == TYPE_FOOTER) layout = getFooterLayout(viewType);
        else layout = getChildLayout(viewType);
        View view = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(layout, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) onBindHeaderViewHolder(holder, at[0]);
        else if (at[1] == TYPE_FOOTER) onBindFooterViewHolder(holder, at[0]);
        else onBindChildViewHolder(holder, at[0], at[2]);
    }

    private void onItemClick(BaseViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) return;
        int[] at = locate(position);
        // A tap on a footer reaches no listener here, because this stub has no footer click
        // listener, while the library offers one alongside the header and child listeners.
        if (at[1] == TYPE_HEADER && headerClickListener != null) {
            headerClickListener.onHeaderClick(this, holder, at[0]);
        } else if (at[1] == TYPE_CHILD && childClickListener != null) {
            childClickListener.onChildClick(this, holder, at[0], at[2]);
        }
    }

    /** {group, item type, child index (or -1)} of an adapter position. */
    private int[] locate(int position) {
        List<Group> groups = structure();
        int start = 0;
        for (int g = 0; g < groups.size(); g++) {
            Group group = groups.get(g);
            int offset = position - start;
            if (offset < group.size()) {
                if (group.header) {
                    if (offset == 0) return new int[]{g, TYPE_HEADER, -1};
                    offset--;
                }
                if (offset < group.children) return new int[]{g, TYPE_CHILD, offset};
                return new int[]{g, TYPE_FOOTER, -1};
            }
            start += group.size();
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    private int groupStart(int groupPosition) {
        List<Group> groups = structure();
        int start = 0;
        for (int g = 0; g < groupPosition; g++) start += groups.get(g).size();
        return start;
    }

    private int childStart(int groupPosition) {
        return groupStart(groupPosition) + (structure().get(groupPosition).header ? 1 : 0);
    }

    private List<Group> structure() {
        if (structure == null) {
            structure = new ArrayList<>();
            int count = getGroupCount();
            for (int g = 0; g < count; g++) structure.add(readGroup(g));
        }
        return structure;
    }

    private Group readGroup(int groupPosition) {
        Group group = new Group();
        group.header = hasHeader(groupPosition);
        group.footer = hasFooter(groupPosition);
        group.children = getChildrenCount(groupPosition);
        return group;
    }

    private static final class Group {
        boolean header;
        boolean footer;
        int children;

        int size() {
            return (header ? 1 : 0) + children + (footer ? 1 : 0);
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
