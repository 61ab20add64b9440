/*
 * Feeds an expandable list with pinned headers, showing scan results split into a malicious
 * section and a risk section, each backed directly by the caller's list. updateGroups rebuilds the
 * sections from the two lists and reports their sizes through the callback. Removals go through
 * removeItem, which edits a list, drops a section that has become empty, then refreshes the view
 * and the counts. Child rows are tagged with their position so removeChildWithAnimation can find
 * the visible row, animate it away, and only then remove the data.
 */
package com.duapps.antivirus.security.antivirus.scanresult;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.library.DxLibrary;
import com.duapps.antivirus.R;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.database.BlacklistDatabase;
import com.duapps.antivirus.security.antivirus.database.ThreatRecord;
import com.duapps.antivirus.security.antivirus.fragment.ScanStateCallback;
import com.duapps.antivirus.security.antivirus.scanitem.ScanItem;
import com.duapps.antivirus.security.antivirus.view.GroupController;
import com.duapps.antivirus.security.antivirus.view.SimplePinnedHeaderList;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScanResultAdapter extends BaseExpandableListAdapter implements GroupController {

    private Context context;
    private final ScanStateCallback callback;
    private SimplePinnedHeaderList listView;
    private LayoutInflater inflater = null;
    /**
     * Replaced by setData. Each section holds this same list object, and removeGroup relies on
     * that.
     */
    public ArrayList<ScanItem> maliciousList = new ArrayList<ScanItem>();
    public ArrayList<ScanItem> riskList = new ArrayList<ScanItem>();
    /**
     * Fills a pinned header view for a group, ignoring a null view or an out-of-range index. The
     * format receives the item count, so a group of 3 items gets 3 filled into its title, which is
     * then parsed as HTML.
     */
    @Override
    public void bindGroupView(View view, int groupPosition) {
        if (view != null && groupPosition >= 0 && groupPosition < groups.size()) {
            ResultGroup group = groups.get(groupPosition);
            if (group != null) {
                ((TextView) view.findViewById(R.id.header))
                        .setText(Html.fromHtml(String.format(group.titleFormat, group.items.size())));
            }
        }
    }

    /**
     * Ordered sections: index 0 is the malicious section when its list is non-empty, otherwise the
     * risk section comes first.
     */
    private List<ResultGroup> groups = new ArrayList<ResultGroup>();


    /**
     * Keeps references to the two lists rather than copies, so later clears and removals act on
     * the caller's lists.
     */
    public ScanResultAdapter(ScanStateCallback callback, Context context, SimplePinnedHeaderList listView, ArrayList<ScanItem> malicious, ArrayList<ScanItem> risk) {
        this.callback = callback;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        maliciousList = malicious;
        riskList = risk;
        updateGroups(maliciousList, riskList);
    }

    /**
     * Rebuilds the sections from scratch. An empty list gets no section, so the group count ends
     * up as 0, 1 or 2.
     */
    public void updateGroups(List<ScanItem> malicious, List<ScanItem> risk) {
        groups.clear();
        if (malicious != null && malicious.size() > 0) {
            addMaliciousGroup(malicious);
        }
        if (risk != null && risk.size() > 0) {
            addRiskGroup(risk);
        }
        callback.onCountUpdated(malicious.size(), risk.size());
    }

    private void addMaliciousGroup(List<ScanItem> list) {
        ResultGroup group = new ResultGroup();
        group.items = list;
        group.type = 0;
        group.titleFormat = context.getResources().getString(R.string.antivirus_malicious_apks);
        // Inserted at index 0 so the malicious section comes first whatever the call order.
        groups.add(0, group);
    }

    private void addRiskGroup(List<ScanItem> list) {
        ResultGroup group = new ResultGroup();
        group.items = list;
        group.type = 1;
        group.titleFormat = context.getResources().getString(R.string.antivirus_risk_apks);
        groups.add(group);
    }


    protected int getItemLayout() {
        return R.layout.av_scan_result_list_item;
    }

    /**
     * Searches the list's attached children for the row tagged with these indices. If it is found,
     * the row slides left by the list width while fading out over 200 ms, then its height
     * collapses to 1 over another 200 ms. The data is removed only at the end, so the indices stay
     * valid during the animation. A row that is not on screen has its data removed at once.
     */
    public void removeChildWithAnimation(final int groupPosition, final int childPosition) {
        AbsListView list = listView;
        final int width = list.getWidth();
        int count = list.getChildCount();
        RelativeLayout target = null;
        for (int i = 0; i < count; ++i) {
            View child = list.getChildAt(i);
            if (child instanceof RelativeLayout) {
                RelativeLayout c = (RelativeLayout) child;
                // Every RelativeLayout child is a row, and getChildView tags each row with its
                // ItemPosition.
                ItemPosition tag = (ItemPosition) c.getTag(R.id.virus_delete_position);
                if (tag.groupPosition == groupPosition && tag.childPosition == childPosition) {
                    target = c;
                    break;
                }
            }
        }
        if (target != null) {
            final RelativeLayout animated = target;
            com.nineoldandroids.view.ViewPropertyAnimator.animate(animated).translationX((float) -width).alpha(0.0f).setDuration(200L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    final ViewGroup.LayoutParams lp = animated.getLayoutParams();
                    // Height captured now so the row can be restored to it after collapsing.
                    final int originalHeight = animated.getHeight();
                    // shrink the swiped-out row before removing it from the data
                    ValueAnimator animator = ValueAnimator.ofInt(new int[]{originalHeight, 1}).setDuration(200L);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            lp.height = (Integer) valueAnimator.getAnimatedValue();
                            animated.setLayoutParams(lp);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator endedAnimation) {
                            // Data is removed first, then alpha, offset and height are restored,
                            // because the same view object is recycled to show another child.
                            removeItemAt(groupPosition, childPosition);
                            com.nineoldandroids.view.ViewHelper.setAlpha(animated, 1.0f);
                            com.nineoldandroids.view.ViewHelper.setTranslationX(animated, 0.0f);
                            ViewGroup.LayoutParams lp = animated.getLayoutParams();
                            lp.height = originalHeight;
                            animated.setLayoutParams(lp);
                        }
                    });
                    animator.start();
                }
            });
        } else {
            removeItemAt(groupPosition, childPosition);
        }
    }

    final void removeItemAt(int groupPosition, int childPosition) {
        removeEntry(groupPosition, childPosition);
    }

    private void removeEntry(int groupPosition, int childPosition) {
        // An out-of-range index throws from List.get, so the null check only covers a null entry.
        ScanItem item = (ScanItem) getChild(groupPosition, childPosition);
        if (item != null) {
            removeItem(item);
        }
    }

    public void removeItem(ScanItem item) {
        if (item == null) {
            return;
        }
        // Level 4 picks the section: such items leave the malicious list, any other level leaves
        // the risk list. List.remove drops the first equal element.
        if (item.category.getLevel() == 4) {
            maliciousList.remove(item);
            if (maliciousList.size() == 0) {
                // The section is found by identity of its list, so this works only while a group
                // still holds the same object as maliciousList.
                removeGroup(maliciousList);
            }
        } else {
            riskList.remove(item);
            if (riskList.size() == 0) {
                removeGroup(riskList);
            }
        }
        notifyDataSetChanged();
        notifySummary();
    }

    /**
     * Clears the lists in place, which also empties the caller's lists. updateGroups then leaves
     * no sections and reports counts of 0 and 0.
     */
    public void clearAll() {
        maliciousList.clear();
        riskList.clear();
        updateGroups(maliciousList, riskList);
        notifyDataSetChanged();
    }

    public ArrayList<ScanItem> getMaliciousList() {
        return maliciousList;
    }

    /**
     * Swaps in new lists and rebuilds the sections around them; the old lists are no longer
     * referenced by any section.
     */
    public void setData(ArrayList<ScanItem> maliciousList, ArrayList<ScanItem> riskList) {
        this.maliciousList = maliciousList;
        this.riskList = riskList;
        updateGroups(this.maliciousList, this.riskList);
        notifyDataSetChanged();
    }

    private void removeGroup(List<ScanItem> itemList) {
        ResultGroup group = null;
        for (int i = 0; i < groups.size(); ++i) {
            if (groups.get(i).items == itemList) {
                group = groups.get(i);
                break;
            }
        }

        groups.remove(group);
    }

    /**
     * Unlike updateGroups, this skips the report when callback is null.
     */
    private void notifySummary() {
        if (callback != null) {
            callback.onCountUpdated(maliciousList.size(), riskList.size());
        }
    }

    /**
     * Classifies a position for the pinned header. It returns 0 when there are no groups,
     * flatPosition is negative, or that group is null. It returns 1 when flatPosition is at least
     * the group count, or when listPosition is not a header. It returns 2 when
     * isGroupHeaderPosition matches listPosition.
     */
    @Override
    public int getChildPosition(int flatPosition, int listPosition) {
        if (flatPosition < 0 || groups.size() == 0) {
            return 0;
        }

        if (flatPosition >= groups.size()) {
            return 1;
        }

        ResultGroup group = groups.get(flatPosition);
        if (group == null) {
            return 0;
        }

        if (getGroupCount() == 0) {
            return 0;
        }

        boolean isGroupHeaderPos = isGroupHeaderPosition(listPosition);
        return isGroupHeaderPos ? 2 : 1;
    }

    /**
     * Adds each expanded group's item count before checking, and collapsed groups add nothing.
     * Example: expanded groups of 3 and 2 items give base 3 at i=0 and 5 at i=1, so positions 3
     * and 6 return true. Null groups are skipped.
     */
    private boolean isGroupHeaderPosition(int position) {
        int base = 0;
        for (int i = 0; i < groups.size(); ++i) {
            ResultGroup g = groups.get(i);
            if (g == null) {
                continue;
            }

            if (g.expanded) {
                base += g.items.size();
            }

            if (position == (base + i)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Counts every item even when the group's expanded flag is false.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    public int getTotalChildCount() {
        int count = 0;
        for (ResultGroup g : groups) {
            count += g.items.size();
        }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    private ScanItem getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so ids shift as items are removed.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses convertView when one is given. The header text is built the same way as in
     * bindGroupView.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.virus_details_list_header, parent, false);
        }

        TextView header = (TextView) convertView.findViewById(R.id.header);
        ResultGroup group = groups.get(groupPosition);
        header.setText(Html.fromHtml(String.format(group.titleFormat, group.items.size())));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ScanItem item = (ScanItem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayout(), parent, false);
            ItemViewHolder holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }

        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        // Runs on every bind, so a blacklisted package is reported again each time its row is
        // bound, such as when it scrolls back into view.
        if (BlacklistDatabase.getInstance().isBlacklisted(item.category.getPackageName())) {
            AppScanUtils.reportBlacklistShown(DxLibrary.getContext(),
                    item.category.getPackageName());
        }
        bindView(holder, item);
        // Rewritten on every bind because a recycled view may now show another child, and
        // removeChildWithAnimation reads this tag.
        ItemPosition position = new ItemPosition();
        position.groupPosition = groupPosition;
        position.childPosition = childPosition;
        convertView.setTag(R.id.virus_delete_position, position);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bindView(ItemViewHolder holder, final ScanItem item) {
        ThreatRecord cls = item.category;
        holder.icon.setImageDrawable(item.icon);
        holder.title.setText(item.name);
        // A null name list counts as 0. With 0 the summary is made INVISIBLE, so it keeps its
        // space in the layout.
        int virusCount = cls.getVirusNames() == null ? 0 : cls.getVirusNames().size();
        holder.summary.setText(context.getString(R.string.result_antivirus_found, virusCount));
        if (virusCount == 0) {
            holder.summary.setVisibility(View.INVISIBLE);
        } else {
            holder.summary.setVisibility(View.VISIBLE);
        }
        holder.summary.setTextColor(getRiskColor(cls));
        // The listener is repointed before setChecked, because setChecked fires it when the state
        // differs. It must then write to this item, not the one the recycled row showed before.
        holder.listener.setItem(item);
        holder.checkBox.setChecked(item.getChecked());
    }

    /**
     * Level 4 is shown in red; every other level shares the high-risk color.
     */
    private int getRiskColor(ThreatRecord appWrapper) {
        if (appWrapper.getLevel() == 4) {
            return context.getResources().getColor(R.color.v2_color_red);
        } else {
            return context.getResources().getColor(R.color.antivirus_scanning_highrisk_count);
        }
    }

    /**
     * Looks up each child view once and attaches one listener per checkbox; later binds only
     * repoint that listener.
     */
    private ItemViewHolder createViewHolder(View convertView) {
        ItemViewHolder holder = new ItemViewHolder(this);
        holder.body = convertView.findViewById(R.id.virus_scan_result_item_body);
        holder.title = (TextView) convertView.findViewById(R.id.virus_scan_result_item_textview_title);
        holder.icon = (ImageView) convertView.findViewById(R.id.virus_scan_result_item_imageview_icon);
        holder.summary = (TextView) convertView.findViewById(R.id.virus_scan_result_item_summary);
        convertView.setTag(holder);

        holder.checkContainer = convertView.findViewById(R.id.antivirus_item_check);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.antivirus_item_checkbox);
        holder.listener = new ItemCheckListener();
        holder.checkBox.setOnCheckedChangeListener(holder.listener);
        return holder;
    }
}
