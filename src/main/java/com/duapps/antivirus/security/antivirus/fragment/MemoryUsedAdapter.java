/*
 * Binds a list of SelectableItem rows to a list view, each showing the item's icon, description, a
 * count with an MB suffix and a check box. Tapping a row flips that item's selected flag and
 * redraws the list. Rows are hidden while the owning activity's ready flag is set.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;

import java.util.List;

/**
 * 应该占内存adapter
 */
class MemoryUsedAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SelectableItem> items;
    final BoostActivity activity;

    public MemoryUsedAdapter(BoostActivity activity, Context context, List items) {
        super();
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ScanItemHolder scanItemHolder;
        // Recycled rows keep their child views in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.memory_used_item, null, false);
            scanItemHolder = new ScanItemHolder();
            scanItemHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
            scanItemHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            scanItemHolder.title = (TextView) view.findViewById(R.id.app_name);
            scanItemHolder.description = (TextView) view.findViewById(R.id.number);
            view.setTag(scanItemHolder);

        } else {
            scanItemHolder = (ScanItemHolder) view.getTag();
        }
        final SelectableItem item = items.get(i);

        scanItemHolder.title.setText(item.description);
        scanItemHolder.icon.setImageDrawable(item.icon);
        scanItemHolder.checkBox.setChecked(item.selected);
        // The box only mirrors item.selected; taps reach the row's click listener, so the flag
        // changes in one place.
        scanItemHolder.checkBox.setClickable(false);
        scanItemHolder.description.setText(item.count + "MB");
        // A new listener is set on every bind because a recycled row may now show a different
        // item; notifyDataSetChanged then rebinds the visible rows and so redraws the check box.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.selected = !(item.selected);
                notifyDataSetChanged();
            }
        });
        Logger.logDebug("BoostActivity", "try to get view " + i);
        // Checked on each bind, so a change to activity.ready shows only once rows are bound
        // again.
        if (activity.ready) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
