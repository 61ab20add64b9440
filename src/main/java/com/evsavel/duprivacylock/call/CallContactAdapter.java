/*
 * Binds the call items held by CallContactActivity to rows of a selectable list. Each row shows an
 * item's name, its setup() value formatted as date and time, and its getPath() value. The row
 * checkbox mirrors whether that getPath() value is in the activity's selectedNumbers collection,
 * and a click adds or removes it there, so the activity owns the selection state.
 */
package com.evsavel.duprivacylock.call;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.TimeFormatter;

/**
 * 通话记录列表的Adapter
 */

class CallContactAdapter extends BaseAdapter {

    final CallContactActivity activity;
    private LayoutInflater inflater;

    public CallContactAdapter(CallContactActivity activity, Context context, Handler handler) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.callItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.callItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CallItemHolder holder;
        // Rows are recycled: a view is inflated and its child views are cached in a holder tag
        // only when the list passes none; otherwise the cached holder is reused.
        if (view == null) {
            holder = new CallItemHolder(activity);
            view = inflater.inflate(R.layout.call_item_layout, null);
            holder.titleView = (TextView) view.findViewById(R.id.name_tv);
            holder.subtitleView = (TextView) view.findViewById(R.id.time_tv);
            // timeView is bound to phone_tv and later receives the getPath() value, while
            // subtitleView shows the formatted time.
            holder.timeView = (TextView) view.findViewById(R.id.phone_tv);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cbx_tv);
            view.setTag(holder);
        } else {
            holder = (CallItemHolder) view.getTag();
        }

        holder.titleView.setText(activity.callItems.get(position).getName());
        holder.subtitleView.setText(TimeFormatter.formatDateTime(activity.callItems.get(position).setup()));
        final String number = activity.callItems.get(position).getPath();
        holder.timeView.setText(activity.callItems.get(position).getPath());

        // The checked state is rebuilt from selectedNumbers on every bind, so a recycled row never
        // keeps the previous item's tick.
        if (!activity.selectedNumbers.contains(number)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        // The listener is replaced on each bind so it captures this row's number. A click toggles
        // membership: a number absent from selectedNumbers is added, which matches the tick the
        // CheckBox draws for itself on that click.
        holder.checkBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activity.selectedNumbers.contains(number)) {
                            activity.selectedNumbers.remove(number);
                        } else {
                            activity.selectedNumbers.add(number);
                        }
                    }
                }
        );

        return view;
    }

}
