/*
 * Lists setting items in four row layouts chosen by SettingItem.getType. The type picks both the
 * layout inflated and the fields bound. Each row gets a SettingItemClickListener whose enabled
 * flag is read from the bound title's enabled state. For type 3 that state follows the global
 * smart switch; for type 0 it follows the item. Type 1 and 2 titles are never set here, so they
 * keep their inflated state.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.SettingDrawableIds;
import com.daldato.lazyswipe.settings.item.SettingItem;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuAdapter extends BaseAdapter {
    Context context;
    List<SettingItem> items = new ArrayList<SettingItem>();
    /**
     * Receives each row's type after a click is accepted. It may be null.
     */
    SettingSelectListener listener;

    /**
     * The list must be non-null, because addAll on null throws. Later changes to the caller's list
     * are not seen.
     */
    public SettingMenuAdapter(Context context, List<SettingItem> list, SettingSelectListener listener) {
        this.context = context;
        items.addAll(list);
        this.listener = listener;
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
        // The type is read first because it chooses both the layout and the binding below.
        // ListView recycles views only within the same type, so a reused view already has this
        // type's holder.
        int type = getItemViewType(position);
        SettingMenuViewHolder holder = null;
        if (view == null) {
            holder = new SettingMenuViewHolder(this);

            // 1: indicator, 2: control with summary, 3: switch, otherwise: page item
            if (type == 1) {
                // Passing the parent with attach false applies the parent's layout params without
                // adding the view.
                view = LayoutInflater.from(context).inflate(LayoutResources.setting_menu_indicator_item_layout, parent,
                        false);
            } else if (type == 2) {
                view = LayoutInflater.from(context).inflate(LayoutResources.setting_menu_ctrl_item_layout, parent,
                        false);
                holder.switchIcon = (TextView) view.findViewById(IdResources.setting_menu_switch_icon);
                holder.subtitle = (TextView) view.findViewById(IdResources.setting_menu_item_second_title);
            } else if (type == 3) {
                view = LayoutInflater.from(context).inflate(LayoutResources.setting_menu_switch_item_layout, parent,
                        false);
                holder.switchIcon = (TextView) view.findViewById(IdResources.setting_menu_switch_icon);
            } else {
                view = LayoutInflater.from(context).inflate(LayoutResources.setting_menu_item_layout, parent, false);
                holder.subtitle = (TextView) view.findViewById(IdResources.setting_menu_item_second_title);
                holder.arrow = view.findViewById(IdResources.setting_menu_item_arrow);
                holder.newBadge = view.findViewById(IdResources.setting_menu_item_new);
            }

            // Only root and title are set for every type. The other holder fields stay null where
            // the layout does not use them.
            holder.root = view;
            holder.title = (TextView) view.findViewById(IdResources.setting_menu_item_title);
            view.setTag(holder);
        } else {
            holder = (SettingMenuViewHolder) view.getTag();
        }

        SettingItem item = items.get(position);
        boolean isEnable = item.isEnabled();

        if (type == 2) {
            holder.switchIcon.setBackgroundResource(isEnable ?
                    DrawableIds.setting_switch_on : DrawableIds.setting_switch_off);
            // Type 2 rows are always enabled, so they stay clickable whether the item is on or
            // off.
            holder.root.setEnabled(true);
            String summary = item.getSummary();
            holder.subtitle.setText(summary);
        } else if (type == 3) {
            boolean isOn = SwipeSettings.getInstance().isSmartSwitchOn();
            // With the smart switch off, the disabled on/off drawables are shown while the item's
            // own state is still kept.
            if (isOn) {
                holder.switchIcon.setBackgroundResource(isEnable ?
                        DrawableIds.setting_switch_on : DrawableIds.setting_switch_off);
            } else {
                holder.switchIcon.setBackgroundResource(isEnable ?
                        DrawableIds.setting_switch_btn_on_disable : DrawableIds.setting_switch_btn_off_disable);
            }

            // The title follows the smart switch, not the item. This makes the click listener
            // reject taps while the switch is off.
            holder.title.setEnabled(isOn);
            holder.root.setBackgroundResource(isEnable ?
                    DrawableIds.setting_list_item_bg
                    : SettingDrawableIds.duswipe_setting_list_normal_bg);
        } else if (type == 0) {
            String summary = item.getSummary();
            // An empty or null summary hides the subtitle, so a title-only row takes no extra
            // height.
            holder.subtitle.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            holder.subtitle.setText(summary);
            holder.title.setEnabled(isEnable);
            holder.subtitle.setEnabled(isEnable);
            holder.arrow.setEnabled(isEnable);
            holder.root.setBackgroundResource(isEnable ?
                    DrawableIds.setting_list_item_bg
                    : SettingDrawableIds.duswipe_setting_list_normal_bg);
            // Example: isEnable true and isActive false gives GONE; the badge shows only when both
            // are true.
            holder.newBadge.setVisibility(!isEnable || !item.isActive() ? View.GONE : View.VISIBLE);
        }

        // The title is set for every type, after the per-type binding.
        holder.title.setText(item.getTitle());

        // The enabled flag is read here, after binding, so it carries this bind's title state.
        holder.root.setOnClickListener(new SettingItemClickListener(this, holder.title.isEnabled(), position));

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        SettingItem item = items.get(position);
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
