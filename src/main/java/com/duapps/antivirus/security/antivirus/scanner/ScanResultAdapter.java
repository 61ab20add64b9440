/*
 * Shows scan results as an expandable list of up to two groups: danger items (level 4) first and
 * risk items (any other level) second. Each ScanGroup holds the adapter's own list object, so
 * adding to or removing from dangerItems or riskItems changes its group directly. Groups are
 * rebuilt when a list gets its first item and dropped when it empties. Every add and remove
 * refreshes the list, reports both counts to the fragment and reports the danger count to the
 * listener. The adapter also serves as the pinned header's GroupController, and rows write
 * checkbox changes back into the items.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.DisplayUtils;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.fragment.ScanProgressListener;
import com.duapps.antivirus.security.antivirus.view.GroupController;
import com.duapps.antivirus.security.antivirus.view.SimplePinnedHeaderList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanResultAdapter extends BaseExpandableListAdapter implements GroupController {
    private LayoutInflater inflater = null;
    private Context _context;
    /**
     * Owned copies of the caller's lists; the groups point at these same objects, and removeGroup
     * relies on that.
     */
    private List<ScanResultItem> dangerItems;
    private List<ScanResultItem> riskItems;
    private final ArrayList<ScanGroup> groups;
    /**
     * Keyed by package name and holding only AppScanResultItem entries, so a later item with the
     * same package replaces the earlier one.
     */
    private HashMap<String, AppScanResultItem> itemsByPackage;
    private final ScanProgressListener fragment;
    private ScanAdapterListener listener;
    /**
     * Stored as set; nothing here keeps it in step with the items' checked flags.
     */
    private int selectedCount;
    private SimplePinnedHeaderList pinnedHeaderList;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getItemAt(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * listener must not be null, since building the groups calls it; fragment may be null. Null
     * dangers or risks count as empty.
     */
    public ScanResultAdapter(ScanProgressListener fragment, ScanAdapterListener listener, Context context, SimplePinnedHeaderList pinnedHeaderList, List<ScanResultItem> dangers, List<ScanResultItem> risks) {
        dangerItems = new ArrayList<>();
        riskItems = new ArrayList<>();
        groups = new ArrayList<>();
        itemsByPackage = new HashMap<>();
        inflater = null;
        this.fragment = fragment;
        this.listener = listener;
        _context = context;
        this.pinnedHeaderList = pinnedHeaderList;
        inflater = LayoutInflater.from(context);
        if (dangers != null) {
            dangerItems.addAll(dangers);
        }
        if (risks != null) {
            riskItems.addAll(risks);
        }
        List<ScanResultItem> items = new ArrayList<>(dangerItems);
        items.addAll(riskItems);
        for (ScanResultItem item : items) {
            if (item instanceof AppScanResultItem) {
                itemsByPackage.put(item.getPackageName(), (AppScanResultItem) item);
            }
        }
        addGroups(dangerItems, riskItems);
    }

    /** Level 4 joins the danger list, any other level the risk list; a first item brings its group. */
    public void addItem(ScanResultItem item) {
        List<ScanResultItem> list = item.getLevel() == 4 ? dangerItems : riskItems;
        list.add(item);
        if (item instanceof AppScanResultItem) {
            itemsByPackage.put(item.getPackageName(), (AppScanResultItem) item);
        }
        // A size of one means the list was empty before, so its group is missing; rebuilding all
        // groups keeps danger ahead of risk.
        if (list.size() == 1) {
            groups.clear();
            addGroups(dangerItems, riskItems);
        }
        notifyDataSetChanged();
        notifyCountChanged();
    }

    private void addGroups(List<ScanResultItem> dangerItems, List<ScanResultItem> riskItems) {
        if (dangerItems != null && dangerItems.size() > 0) {
            addVirusGroup(dangerItems);
        }
        if (riskItems != null && riskItems.size() > 0) {
            addRiskGroup(riskItems);
        }
        // Runs even when both lists are empty, reporting a count of zero.
        listener.onRiskCountChanged(dangerItems.size());
    }

    private void addVirusGroup(List<ScanResultItem> items) {
        ScanGroup g = new ScanGroup();
        g.items = items;
        g.type = 0;
        // The title is a format string that bindGroupView and getGroupView fill with the group's
        // item count.
        g.title = _context.getResources().getString(R.string.antivirus_list_title_virus);

        // Inserted at index 0 so the danger group stays first even if a risk group is already
        // present.
        groups.add(0, g);
    }

    private void addRiskGroup(List<ScanResultItem> items) {
        ScanGroup g = new ScanGroup();
        g.items = items;
        g.type = 1;
        g.title = _context.getResources().getString(R.string.antivirus_list_title_risk);

        groups.add(g);
    }

    protected int getItemLayout() {
        return R.layout.antivirus_item;
    }

    protected ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.item_icon);
        holder.label = (TextView) view.findViewById(R.id.antivirus_label);
        holder.suggestion = (TextView) view.findViewById(R.id.antivirus_suggestion);
        holder.dangerList = (TextView) view.findViewById(R.id.antivirus_danger_list);
        holder.checkContainer = view.findViewById(R.id.antivirus_item_check);
        holder.checkBox = (CheckBox) view.findViewById(R.id.antivirus_item_checkbox);
        holder.topDivider = view.findViewById(R.id.item_top_divider);
        holder.bottomDivider = view.findViewById(R.id.item_bottom_divider);
        return holder;
    }

    public void removeByPackage(String pkgName) {
        // An unknown package gives null, which removeItem ignores.
        AppScanResultItem item = itemsByPackage.get(pkgName);
        removeItem(item);
    }

    private void notifyCountChanged() {
        if (fragment != null) {
            fragment.updateCounts(dangerItems.size(), riskItems.size());
        }

        listener.onRiskCountChanged(dangerItems.size());
    }

    private void removeItemAt(int groupPosition, int childPosition) {
        ScanResultItem item = getItemAt(groupPosition, childPosition);
        if (item != null) {
            removeItem(item);
        }
    }

    /**
     * The list is chosen by the item's current level, matching addItem; an item not in that list
     * is not removed, but the list still refreshes and counts are still reported.
     */
    public void removeItem(ScanResultItem item) {
        if (item != null) {
            if (item.getLevel() == 4) {
                dangerItems.remove(item);

                if (dangerItems.size() == 0) {
                    this.removeGroup(dangerItems);
                }
            } else {
                riskItems.remove(item);

                if (riskItems.size() == 0) {
                    this.removeGroup(riskItems);
                }
            }

            this.notifyDataSetChanged();
            this.notifyCountChanged();
        }
    }

    private void removeGroup(List<ScanResultItem> itemList) {
        ScanGroup matched = null;
        for (int i = 0; i < groups.size(); ++i) {
            // Groups are matched by list identity, not by contents; if none matches, matched stays
            // null and remove(null) changes nothing, because groups never hold null.
            if (groups.get(i).items == itemList) {
                matched = groups.get(i);
                break;
            }
        }

        groups.remove(matched);
    }

    public void deleteItemAt(int groupPosition, int childPosition) {
        this.deleteAndNotify(groupPosition, childPosition);
    }

    /**
     * Beyond the refresh and count reports in removeItem, this also tells the listener the data
     * changed; an invalid position still triggers onDataChanged.
     */
    private void deleteAndNotify(int groupPosition, int childPosition) {
        removeItemAt(groupPosition, childPosition);
        listener.onDataChanged();
    }

    /**
     * Danger items come first, then risk items, each in list order.
     */
    public List<ScanResultItem> getCheckedItems() {
        List<ScanResultItem> checked = new ArrayList<>();
        for (ScanResultItem s : dangerItems) {
            if (s.isChecked()) {
                checked.add(s);
            }
        }

        for (ScanResultItem s : riskItems) {
            if (s.isChecked()) {
                checked.add(s);
            }
        }
        return checked;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getTotalCount() {
        return riskItems.size() + dangerItems.size();
    }

    /**
     * Returns 0 for a negative group position or for no groups, and 1 past the last group.
     * Otherwise it returns 2 when childIndex is the flat index of some group's last visible row,
     * and 1 if not.
     */
    @Override
    public int getChildPosition(int groupPosition, int childIndex) {
        if (groupPosition < 0 || groups.size() == 0) {
            return 0;
        }

        if (groupPosition >= groups.size()) {
            return 1;
        }

        ScanGroup g = groups.get(groupPosition);
        if (g == null) {
            return 0;
        } else if (this.getGroupCount() == 0) {
            return 0;
        } else {
            return isChildPosition(childIndex) ? 2 : 1;
        }
    }

    /**
     * Flat indices count each group's header plus the children of expanded groups. Example: danger
     * expanded with 3 children and risk expanded with 2 lay out as header 0, children 1 to 3,
     * header 4, then children 5 and 6; pos + i gives 3 and then 6, each group's last row. A
     * collapsed group adds no children, so its header is its last row: collapsed danger followed
     * by risk with 2 children gives 0 and 3.
     */
    private boolean isChildPosition(int childIndex) {
        int pos = 0;
        for (int i = 0; i < groups.size(); ++i) {
            ScanGroup g = groups.get(i);
            if (g == null)
                continue;
            if (g.expanded) {
                pos += g.getCount();
            }
            if (childIndex == pos + i) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindGroupView(View v, int groupPosition) {
        if (v == null || groupPosition < 0 || groupPosition >= groups.size()) {
            return;
        }
        ScanGroup group = groups.get(groupPosition);
        if (group != null) {
            TextView header = (TextView) v.findViewById(R.id.header);
            // The title is filled with the item count as a format argument, and the result is
            // parsed as HTML.
            header.setText(Html.fromHtml(String.format(group.title, group.getCount())));
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Unlike getItemAt, this method, getGroupItem and getGroupView do no bounds check, so an
     * invalid index throws IndexOutOfBoundsException.
     */
    @Override
    public int getChildrenCount(int i) {
        return groups.get(i).getCount();
    }

    public ScanGroup getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public ScanResultItem getItemAt(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        }
        ScanGroup group = groups.get(groupPosition);
        if (group != null) {
            return group.getItem(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int j) {
        // Ids are just positions and change when rows move; hasStableIds reports false to match.
        return j;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View v, ViewGroup viewGroup) {
        if (v == null) {
            v = inflater.inflate(R.layout.virus_details_list_header, viewGroup, false);
        }
        TextView header = (TextView) v.findViewById(R.id.header);
        ScanGroup group = groups.get(i);
        header.setText(Html.fromHtml(String.format(group.title, group.getCount())));
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayout(), viewGroup, false);
            // The holder goes in the view's plain tag, while the ChildPosition set below uses a
            // keyed tag, so the two never overwrite each other.
            convertView.setTag(createHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ScanResultItem item = getItemAt(groupPosition, childPosition);
        if (item != null) {
            // An sdcard item whose path AppScanUtils does not match shows only its file name, so a
            // path ending in /x.apk shows x.apk.
            if (item instanceof SdcardScanResultItem && !AppScanUtils.containsPackage(item.getPath())) {
                holder.label.setText(new File(item.getPath()).getName());
            } else {
                holder.label.setText(item.getLabel());
            }
            // The suggestion text is always set but shown only for type 1 items.
            if (item.getType() == 1) {
                holder.suggestion.setVisibility(View.VISIBLE);
            } else {
                holder.suggestion.setVisibility(View.GONE);
            }
            holder.suggestion.setText(item.getSuggestion());
            if (item.getLevel() == 4) {
                holder.suggestion.setTextColor(_context.getResources().getColor(R.color.antivirus_suggestion_malicious));
            } else {
                holder.suggestion.setTextColor(_context.getResources().getColor(R.color.antivirus_suggestion_risk));
            }

            if (TextUtils.isEmpty(item.getDangerList())) {
                holder.dangerList.setVisibility(View.GONE);
            } else {
                holder.dangerList.setText(item.getDangerList());
                holder.dangerList.setVisibility(View.VISIBLE);
            }
            holder.icon.setImageDrawable(item.getIcon());
            // The listener is cleared before setChecked so that binding a recycled row never fires
            // a listener; the new item's listener is set afterwards and records user changes.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.isChecked());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);
                    // Only level-5 items report check changes to StatsReporter.
                    if (item.getLevel() == 5) {
                        saveRiskPreference(isChecked, item.getType());
                    }
                    listener.onDataChanged();
                }
            });
            // The last child's bottom divider spans the full width; the others are inset 16 dp on
            // the left.
            if (isLastChild) {
                holder.bottomDivider.setPadding(0, 0, 0, 0);
            } else {
                holder.bottomDivider.setPadding(DisplayUtils.dpToPxLegacy(_context, 16.0F), 0, 0, 0);
            }
            // INVISIBLE keeps the divider's space on later children, so those rows keep the same
            // height as the first.
            if (childPosition == 0) {
                holder.topDivider.setVisibility(View.VISIBLE);
            } else {
                holder.topDivider.setVisibility(View.INVISIBLE);
            }

            // A new ChildPosition is stored on every bind, so a recycled view always carries its
            // current group and child.
            ChildPosition pos = new ChildPosition();
            pos.groupPosition = groupPosition;
            pos.childPosition = childPosition;
            convertView.setTag(R.id.virus_delete_position, pos);
        }
        return convertView;
    }

    private void saveRiskPreference(boolean isChecked, int riskType) {
        String key = null;
        String value = null;
        // Only types 3, 4 and 5 have a metric key; any other type reports nothing.
        switch (riskType) {
            case 3:
                key = "da_rp_ey";
                value = isChecked ? "da_r_p_check"
                        : "da_r_p_unchecked";
                break;
            case 4:
                key = "daakey";
                value = isChecked ? "daacheck"
                        : "daaunchecked";
                break;
            case 5:
                key = "da_wt_ey";
                value = isChecked ? "da_w_t_check"
                        : "da_w_t_unchecked";
                break;
            default:
                break;
        }

        if (key != null) {
            // Each change is reported with a count of one, keyed by type and valued by the new
            // checked state.
            StatsReporter.getInstance(_context).reportMetric(key, value, Integer.valueOf(1));
        }
    }

    @Override
    public boolean isChildSelectable(int i, int j) {
        return true;
    }

}
