/*
 * Binds CallContactActivity's contactItems to selectable rows showing each item's name and number.
 * It reads and writes the same selectedNumbers collection that CallContactAdapter uses. Each bind
 * sets the checkbox from that collection, and a click toggles the number there and then calls
 * notifyDataSetChanged, so every visible row is re-bound against the updated selection.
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

/**
 * 选择联系人列表  Adapter
 */
class ContactListAdapter extends BaseAdapter {

    final CallContactActivity activity;
    private LayoutInflater inflater;

    public ContactListAdapter(CallContactActivity activityIn, Context context, Handler handler) {
        this.activity = activityIn;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.contactItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.contactItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CallItemHolder holder;
        // A new view is inflated and its children are cached in a holder only when no recycled
        // view is supplied; otherwise the tag holder is reused.
        if (view == null) {
            holder = new CallItemHolder(activity);
            view = inflater.inflate(R.layout.contact_item_layout, null);
            holder.timeView = (TextView) view.findViewById(R.id.phone_tv);
            holder.titleView = (TextView) view.findViewById(R.id.name_tv);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cbx_tv);
            view.setTag(holder);
            holder.checkBox.setTag(holder);
        } else {
            holder = (CallItemHolder) view.getTag();
        }
        // The selection key is getPath(), the number, which is shown in phone_tv, while getName()
        // supplies the title line.
        final String number = activity.contactItems.get(position).getPath();

        holder.titleView.setText(activity.contactItems.get(position).getName());
        holder.timeView.setText(number);
        // The state is restored from selectedNumbers on each bind because a recycled view may
        // still show the previous item's tick.
        if (!activity.selectedNumbers.contains(number)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        // A fresh listener per bind captures this position's number. Because selection is keyed by
        // number, not position, two items sharing a number are both ticked after the refresh when
        // either is clicked.
        holder.checkBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activity.selectedNumbers.contains(number)) {
                            activity.selectedNumbers.remove(number);
                        } else {
                            activity.selectedNumbers.add(number);
                        }
                        // Re-binding all visible rows keeps every checkbox consistent with
                        // selectedNumbers, including rows for duplicate numbers.
                        notifyDataSetChanged();
                    }
                }
        );

        return view;
    }

}
