/*
 * Renders DebugListItem entries as rows with a title and an optional summary. Inflated rows are
 * recycled through a DebugItemViewHolder kept in each row's tag. Every lookup goes through
 * getDebugItem.
 */
package com.duapps.antivirus.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.duapps.antivirus.R;

class DebugListAdapter extends ArrayAdapter {

    DebugListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugItemViewHolder holder;
        // A fresh row is inflated without attaching it to the parent, because the list attaches
        // it; its child views are looked up once and cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_debug_list_item, parent, false);
            holder = new DebugItemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.item_summary);
            convertView.setTag(holder);
        } else {
            holder = (DebugItemViewHolder) convertView.getTag();
        }

        DebugListItem item = getDebugItem(position);
        holder.titleView.setText(item.title);
        // A null or empty summary hides the view (GONE), so a recycled row never shows stale text
        // or keeps empty space.
        if (!TextUtils.isEmpty(item.summary)) {
            holder.summaryView.setText(item.summary);
            holder.summaryView.setVisibility(View.VISIBLE);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getDebugItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Throws NullPointerException when the stored entry is null, so callers never receive null.
     */
    public DebugListItem getDebugItem(int location) {
        DebugListItem item = (DebugListItem) super.getItem(location);
        if (item != null) {
            return item;
        }
        throw new NullPointerException();
    }
}
