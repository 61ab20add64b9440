package com.daldato.lazyswipe;

import android.content.Context;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.tile.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of panel items that can be reordered by dragging. Item ids stay with the items while they
 * move, so the grid can follow a dragged view.
 */
public abstract class BaseListAdapter extends BaseAdapter implements ReorderAdapter {
    private final Context context;
    private final List<ContentItem> items;
    private final List<Long> ids = new ArrayList<Long>();

    public BaseListAdapter(Context context, List<ContentItem> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            ids.add((long) i);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position < ids.size() ? ids.get(position) : position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void reorderElements(int origin, int target) {
        items.add(target, items.remove(origin));
        ids.add(target, ids.remove(origin));
        notifyDataSetChanged();
    }

    /** Items that close the panel on a tap (fixed tools such as "add") stay where they are. */
    @Override
    public boolean canReorder(int position) {
        return position >= 0 && position < items.size() && !items.get(position).isCloseOnClick();
    }
}
