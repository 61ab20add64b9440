/*
 * Lists the entries in the activity's downloadTasks, one row per entry showing icon, label,
 * killable checkbox and the formatted total of received plus sent bytes. Rows are recycled through
 * an ItemViewHolder kept as the view tag. Tapping a row flips the entry's killable flag and
 * redraws the list. While the activity's firstRun flag is set, rows are made invisible.
 */
package com.duapps.speedtest;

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
import com.duapps.speedtest.listener.SpeedTestStateListener;

class SpeedTestAdapter extends BaseAdapter {
    final SpeedTestActivity activity;
    private LayoutInflater inflater;

    public SpeedTestAdapter(SpeedTestActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.downloadTasks.getCount();
    }

    @Override
    public Object getItem(int position) {
        return activity.downloadTasks.getApp(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflating with no parent means the layout params from the row's XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.memory_used_item, null, false);
            holder = new ItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final SpeedTestStateListener item = activity.downloadTasks.getApp(position);

        holder.nameView.setText(item.getLabel());

        holder.icon.setImageDrawable(item.getIcon());

        holder.checkBox.setChecked(item.isKillable());
        // A non-clickable checkbox lets the tap reach the row's listener instead.
        holder.checkBox.setClickable(false);

        holder.sizeView.setText(activity.formatSize(item.getRxBytes() + item.getTxBytes()));
        // A new listener is set on every bind, so a recycled row acts on the item now shown at
        // this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row flips its killable flag, which the checkbox shows, then redraws
                // the list.
                item.setKillable(!item.isKillable());
                notifyDataSetChanged();
            }
        });

        Logger.logDebug("SpeedTestActivity", "try to get view " + position);
        // Visibility is set both ways because a recycled row may still carry the other state.
        if (activity.firstRun) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
