/*
 * List adapter that shows stored search queries as rows with rounded-corner backgrounds by
 * position. A last record with an empty query is drawn as a centred "delete all records" row.
 * Records are held by reference, so delete removes from the caller's list, and both
 * setHistoryItems and delete refresh the view.
 */
package com.duapps.search.ui.view;

import com.duapps.search.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duapps.search.internal.config.SearchRecord;

import java.util.List;

/**
 * Provide search history Items
 */

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null before getCount, getView or delete is called.
     */
    private List<SearchRecord> historyItems;

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    public void setHistoryItems(List<SearchRecord> items) {
        this.historyItems = items;
        notifyDataSetChanged();
    }

    /**
     * Removes the first SearchRecord whose query matches the given text; the view is refreshed
     * either way.
     */
    public void delete(final String item) {
        for (int i = 0; i < historyItems.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null query matches a record whose
            // query is null; only the first match is removed.
            if (TextUtils.equals(item, historyItems.get(i).getQuery())) {
                historyItems.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public SearchHistoryAdapter(Context context, final List<SearchRecord> items) {
        this.context = context;
        this.historyItems = items;
    }

    @Override
    public int getCount() {
        return historyItems.size();
    }

    public SearchRecord getHistoryItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when an earlier record is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not used.
        view = layoutInflater.inflate(R.layout.search_history_item_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.search_history_item_text);
        // Only the last row can become the clear-all row, and only when its query is exactly
        // empty; the icon and arrow are hidden and the label centred.
        if (position == getCount() - 1 && "".equals(getHistoryItem(position).getQuery())) {
            view.findViewById(R.id.icon).setVisibility(View.GONE);
            view.findViewById(R.id.up).setVisibility(View.GONE);
            tv.setText(context.getResources().getString(R.string.search_delete_all_records));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tv.setText(getHistoryItem(position).getQuery());
        }
        //setting background
        if (getCount() == 1 && position == 0) {
            view.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.search_item_all_corners_drawable));
        } else if (position == 0) {
            view.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.search_item_top_two_drawable));
        } else if (position == getCount() - 1) {
            view.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.search_item_bottom_two_drawable));
        } else {
            view.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.search_item_none_drawable));
        }
        return view;
    }
}
