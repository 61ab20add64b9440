/*
 * Backs a list of apps, each row showing an icon, a label and a check image. getView recycles rows
 * through a SilentAppViewHolder kept in the view tag and binds the check's selected state from the
 * item. Icons come from an AppIconLoader tied to this adapter, and clearIcons stops that loader.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.utils.AppIconLoader;

import java.util.ArrayList;
import java.util.List;

public class SilentAppAdapter extends BaseAdapter {
    private Context context;

    private AppIconLoader iconLoader;
    private List<AppItem> items = new ArrayList<AppItem>();

    public SilentAppAdapter(Context context, List<AppItem> list) {
        this.context = context;
        iconLoader = new AppIconLoader(this);

        // A null list gives an empty adapter. The list is copied, so entries added to the caller's
        // list later are not seen.
        if (list != null) {
            items.addAll(list);
        }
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
        // Every row reports ID 0, so row IDs cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SilentAppViewHolder holder = null;
        if (view == null) {
            holder = new SilentAppViewHolder(this);
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            view = LayoutInflater.from(context).inflate(LayoutResources.swipe_slient_app_item_layout, null);
            holder.icon = (ImageView) view.findViewById(IdResources.slient_app_image_icon);
            holder.label = (TextView) view.findViewById(IdResources.slient_app_app_name);
            holder.checkBox = (ImageView) view.findViewById(IdResources.slient_app_edit_icon);
            view.setTag(holder);
        } else {
            holder = (SilentAppViewHolder) view.getTag();
        }

        AppItem item = items.get(position);
        // Rebound on every call, so a recycled row never shows a previous item's check state.
        holder.checkBox.setSelected(item.selected);
        holder.label.setText(item.label);

        // The key is the hash of the row's ImageView, which stays the same when the view is
        // recycled. A null result shows the platform default app icon.
        Drawable d = iconLoader.loadIcon(item.packageName, holder.icon.hashCode());
        if (d != null) {
            holder.icon.setImageDrawable(d);
        } else {
            holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }

        return view;
    }

    /**
     * Stops the icon loader. Call it when the list is no longer shown.
     */
    public void clearIcons() {
        iconLoader.stop();
    }
}
