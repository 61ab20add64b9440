/*
 * Backs a list of apps to choose from; each row shows an icon, a label and an edit toggle. getView
 * recycles row views through an EditAppViewHolder kept in the view tag. It then binds the toggle's
 * selected and enabled states from the item and the limit flag. Icons come from an AppIconLoader
 * tied to this adapter, and clearIcons stops that loader.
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

public class EditAppAdapter extends BaseAdapter {
    /**
     * When true, only rows that are already selected keep an enabled toggle. No further app can be
     * picked, but a selected one can still be cleared.
     */
    private boolean limitReached = false;
    private Context context;

    private AppIconLoader iconLoader;
    private List<AppItem> items = new ArrayList<AppItem>();

    public EditAppAdapter(Context context, List<AppItem> list) {
        this.context = context;
        iconLoader = new AppIconLoader(this);

        // A null list gives an empty adapter. The list is copied, so entries added to the caller's
        // list later are not seen.
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * This only sets the flag; visible rows show the new state only after a redraw.
     */
    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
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
        EditAppViewHolder holder = null;
        if (view == null) {
            holder = new EditAppViewHolder(this);
            view = LayoutInflater.from(context).inflate(LayoutResources.swipe_edit_app_item_layout, null);
            holder.icon = (ImageView) view.findViewById(IdResources.edit_app_image_icon);
            holder.label = (TextView) view.findViewById(IdResources.edit_app_app_name);
            holder.editIcon = (ImageView) view.findViewById(IdResources.edit_app_edit_icon);
            view.setTag(holder);
        } else {
            holder = (EditAppViewHolder) view.getTag();
        }

        AppItem item = items.get(position);
        holder.editIcon.setSelected(item.selected);
        // Example: selected false with limitReached true gives false, which greys out the toggle;
        // selected true gives true whatever the limit.
        holder.editIcon.setEnabled(item.selected || !limitReached);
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

    public void clearIcons() {
        iconLoader.stop();
    }
}
