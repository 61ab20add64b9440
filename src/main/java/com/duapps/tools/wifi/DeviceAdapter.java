/*
 * Adapts the device list held by DeviceListActivity to list rows, each showing a display name and
 * icon worked out by DeviceUtils plus the device IP. The activity's list is read again on every
 * call rather than copied. Binding the last row also asks the activity to load an ad.
 */
package com.duapps.tools.wifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;

class DeviceAdapter extends BaseAdapter {
    final DeviceListActivity activity;
    private Context context;

    public DeviceAdapter(DeviceListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = getCount();
        // --count turns the size into the last index: with 5 devices, binding position 4 calls
        // loadAd. This repeats each time that row is rebound, and an empty list never triggers it.
        if(count > 0 && position == --count) {
            activity.loadAd();
        }
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHolder holder;
        // A null convertView means a new row, so it is inflated and its views are cached in a
        // ViewHolder tag; recycled rows reuse that tag.
        if (convertView == null) {
            holder = new ViewHolder(activity);
            convertView = mInflater.inflate(R.layout.wifi_check_dev_item, parent, false);
            holder.ipView = (TextView) convertView.findViewById(R.id.ip);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name comes from getDeviceDisplay, which prefers a user-saved name; the icon is
        // recomputed from the device type instead of taken from tmp[1].
        Object[] tmp = DeviceUtils.getDeviceDisplay(activity.devices.get(position));
        if (tmp != null) {
            String name = (String) tmp[0];
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        holder.ipView.setText(activity.devices.get(position).ip);
        holder.iconView.setImageResource(DeviceUtils.getDeviceIconRes(DeviceUtils
                .getDeviceType(activity.devices.get(position))));
        return convertView;
    }

}
