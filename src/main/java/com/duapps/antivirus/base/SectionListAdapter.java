package com.duapps.antivirus.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of titled sections: each section is a header row followed by its items. The list view
 * keeps the header of the section at the top pinned while scrolling (group header).
 */
public abstract class SectionListAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected final Context mContext;
    protected LayoutInflater mInflater;
    protected ListItem[] mSections = new ListItem[0];
    private boolean hideEmpty;

    public SectionListAdapter(Context context, PinnedHeaderListView listView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        listView.setPinnedHeaderAdapter(this);
    }

    /**
     * The lists are kept, not copied, so refilled lists show after notifyDataSetChanged. With hideEmpty
     * a section without items shows no header either.
     */
    public void setSections(int[] titleResIds, List[] lists, boolean hideEmpty) {
        this.hideEmpty = hideEmpty;
        mSections = new ListItem[titleResIds.length];
        for (int i = 0; i < titleResIds.length; i++) {
            mSections[i] = new ListItem(mContext.getString(titleResIds[i]), lists[i]);
        }
        notifyDataSetChanged();
    }

    private boolean shown(int section) {
        return !hideEmpty || mSections[section].getCount() > 0;
    }

    /** The section of a position, and in [1] the item index in it (-1 for the header row). */
    int[] locate(int position) {
        for (int s = 0; s < mSections.length; s++) {
            if (!shown(s)) {
                continue;
            }
            int size = 1 + mSections[s].getCount();
            if (position < size) {
                return new int[]{s, position - 1};
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < mSections.length; s++) {
            if (shown(s)) {
                count += 1 + mSections[s].getCount();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? mSections[at[0]] : new ListItem(mSections[at[0]].get(at[1]));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        ListItem section = mSections[at[0]];
        if (at[1] < 0) {
            View view = convertView != null ? convertView : newSectionHeaderView(mContext, at[0], section, parent);
            bindSectionHeaderView(view, at[0], section);
            return view;
        }
        ListItem item = new ListItem(section.get(at[1]));
        View view = convertView != null ? convertView : newChildView(mContext, position, item, TYPE_ITEM, parent);
        bindChildView(view, position, item, TYPE_ITEM);
        return view;
    }

    /** Section index of the row at the top of the list, or -1 when the list is empty. */
    int sectionAt(int position) {
        int[] at = position < 0 ? null : locate(position);
        return at == null ? -1 : at[0];
    }

    protected abstract View newChildView(Context context, int position, ListItem item, int layout, ViewGroup parent);

    protected abstract void bindChildView(View view, int position, ListItem item, int layout);

    protected abstract View newSectionHeaderView(Context context, int section, ListItem items, ViewGroup parent);

    protected abstract void bindSectionHeaderView(View view, int section, ListItem items);

    /** The pinned header drawn over the top of the list. */
    protected abstract View newGroupHeaderView(Context context, ViewGroup group);

    protected abstract void bindGroupHeaderView(View view, int index);
}
