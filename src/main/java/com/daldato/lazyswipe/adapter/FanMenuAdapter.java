/*
 * Shows ContentItem entries as fan menu cells, each with an icon, a title and a delete icon. The
 * optional ItemActionListener drives editing. A delete icon is visible only when the listener
 * reports editable mode and the item is not close-on-click. Tapping it reports a stats event and
 * passes the bound position to onItemRemove. The constructor also records each item's tag string
 * in names.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.BaseListAdapter;
import com.daldato.lazyswipe.tile.ContentItem;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class FanMenuAdapter extends BaseListAdapter {
    /**
     * While null, no delete icons show and delete taps do nothing.
     */
    ItemActionListener listener;
    private List<String> names = new ArrayList<String>();

    public FanMenuAdapter(Context context, List<ContentItem> list) {
        super(context, list);
        // The list must be non-null and every item's tag must be non-null; otherwise toString
        // throws a NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getTag().toString());
        }

        // getView inflates rows with this class's own context field.
        this.context = context;
    }

    private Context context;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public ItemActionListener getListener() {
        return listener;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        FanMenuViewHolder holder = null;
        // For a position at or past getCount, the passed view is returned unchanged, which may be
        // null.
        if (i < getCount()) {
            if (view == null) {
                holder = new FanMenuViewHolder(this);
                view = View.inflate(context, LayoutResources.fan_menu_item_layout, null);
                holder.icon = (ImageView) view.findViewById(IdResources.image_icon);
                holder.label = (TextView) view.findViewById(IdResources.app_name);

                holder.deleteIcon = (ImageView) view.findViewById(IdResources.del_icon);

                view.setTag(holder);
            } else {
                holder = (FanMenuViewHolder) view.getTag();
            }
            ContentItem item = (ContentItem) getItem(i);

            holder.icon.setImageDrawable(item.getIcon());
            holder.label.setText(item.getTitle());
            if (listener != null && listener.isEditable()) {
                holder.deleteIcon.setVisibility(item.isCloseOnClick() ? View.INVISIBLE : View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            }
            // Clears any rotation that a recycled view still carries.
            view.setRotation(0);
            // A new listener is attached on every bind, so a recycled row always removes the
            // position it currently shows.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //del
                    if (listener != null) {
                        ContentItem item = (ContentItem) getItem(i);
                        item.getTag();
                        // The event is reported before removal, while the position is still valid.
                        StatsReporter.reportEvent(getContext(), "ds_sbsdi", "ds_sbsdio");
                        listener.onItemRemove(i);
                    }
                }
            });
        }

        return view;
    }
}
