package com.duapps.antivirus.trash.view.trash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.util.FileSizeFormatter;
import com.duapps.antivirus.trash.view.CheckBoxThreeStates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The junk list: categories as groups, their entries as children. A child that is itself an
 * expandable group (an app with several junk folders) is shown as a nested list with its own
 * adapter. Checking a row selects its entries and tells the change listener.
 */
public class TrashGroupAdapter extends BaseExpandableListAdapter {
    private static final int CHILD_ITEM = 0;
    private static final int CHILD_GROUP = 1;

    protected final Context context;
    protected final List<TrashCategory> groups;
    protected final TrashChangeListener changeListener;
    protected final TrashGroupAdapter parentAdapter;
    protected final ExpandableListView.OnChildClickListener childClickListener;
    protected final ExpandableListView listView;
    protected int groupLayout = R.layout.trash_clean_second_level_item;
    protected int childLayout = R.layout.trash_clean_child_item;

    public TrashGroupAdapter(Context context, List<TrashGroup> categories, TrashChangeListener changeListener,
            ExpandableListView.OnChildClickListener childClickListener, ExpandableListView listView) {
        this(context, asCategories(categories), changeListener, null, childClickListener, listView);
    }

    TrashGroupAdapter(Context context, List<TrashCategory> groups, TrashChangeListener changeListener,
            TrashGroupAdapter parentAdapter, ExpandableListView.OnChildClickListener childClickListener,
            ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.changeListener = changeListener;
        this.parentAdapter = parentAdapter;
        this.childClickListener = childClickListener;
        this.listView = listView;
    }

    private static List<TrashCategory> asCategories(List<TrashGroup> categories) {
        List<TrashCategory> list = new ArrayList<TrashCategory>();
        for (TrashGroup group : categories) {
            list.add((TrashCategory) group);
        }
        return list;
    }

    public List<TrashCategory> getGroups() {
        return groups;
    }

    public List<TrashGroup> getCategories() {
        return new ArrayList<TrashGroup>(groups);
    }

    /** The checked entries of all groups. */
    public List<TrashFile> getSelectedFiles() {
        List<TrashFile> files = new ArrayList<TrashFile>();
        for (TrashCategory group : groups) {
            files.addAll(group.getSelectedFiles());
        }
        return files;
    }

    /** Recomputes sizes, drops emptied groups and redraws; the parent list too. */
    public void refreshItems() {
        for (int i = groups.size() - 1; i >= 0; i--) {
            groups.get(i).refresh();
            if (!groups.get(i).hasItems()) {
                groups.remove(i);
            }
        }
        super.notifyDataSetChanged();
        if (parentAdapter != null) {
            parentAdapter.refreshItems();
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public TrashCategory getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public TrashNode getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition) instanceof ExpandableTrashGroup ? CHILD_GROUP : CHILD_ITEM;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    TrashViewHolder createViewHolder(View view) {
        TrashViewHolder holder = new TrashViewHolder();
        holder.container = (LinearLayout) view.findViewById(R.id.trash_item_container);
        holder.checkBox = (CheckBoxThreeStates) view.findViewById(R.id.trash_item_checkbox);
        holder.icon = (ImageView) view.findViewById(R.id.trash_item_icon);
        holder.title = (TextView) view.findViewById(R.id.trash_item_title);
        holder.size = (TextView) view.findViewById(R.id.trash_item_size);
        holder.extra = (TextView) view.findViewById(R.id.trash_item_extra);
        holder.info = (TextView) view.findViewById(R.id.trash_item_info);
        holder.divider = view.findViewById(R.id.trash_item_divider);
        holder.progressBar = (TrashProgressBar) view.findViewById(R.id.trash_item_progress);
        holder.arrow = view.findViewById(R.id.trash_item_arrow);
        holder.indicator = (ImageView) view.findViewById(R.id.indicator);
        view.setTag(holder);
        return holder;
    }

    private TrashViewHolder holderFor(View convertView, ViewGroup parent, int layout) {
        if (convertView != null && convertView.getTag() instanceof TrashViewHolder) {
            return (TrashViewHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return createViewHolder(view);
    }

    private View bind(final TrashNode node, TrashViewHolder holder) {
        holder.title.setText(node.getTitle());
        holder.icon.setImageDrawable(node.getIcon());
        holder.size.setText(FileSizeFormatter.format(node.getSize()));
        String path = node.getPath();
        holder.info.setText(path == null ? "" : path);
        holder.info.setVisibility(path == null ? View.GONE : View.VISIBLE);
        holder.extra.setText(node instanceof ApkItem ? ((ApkItem) node).getInstallStatus() : "");
        boolean checkable = !(node instanceof TrashGroup) || ((TrashGroup) node).isCheckable();
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.INVISIBLE);
        holder.checkBox.setOnCheckedChangeListener(null);
        int state = node.getCheckState();
        holder.checkBox.setCheckedState(state == TrashNode.CHECKED, state == TrashNode.PARTLY_CHECKED);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                node.setChecked(checked);
                refreshItems();
                if (changeListener != null) {
                    changeListener.onTrashChanged();
                }
            }
        });
        return (View) holder.container.getParent();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TrashViewHolder holder = holderFor(convertView, parent, groupLayout);
        View view = bind(groups.get(groupPosition), holder);
        if (holder.arrow != null) {
            holder.arrow.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /** A plain entry row. */
    View buildChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TrashViewHolder holder = holderFor(convertView, parent, childLayout);
        View view = bind(getChild(groupPosition, childPosition), holder);
        holder.arrow.setVisibility(View.GONE);
        holder.indicator.setVisibility(View.INVISIBLE);
        holder.divider.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        TrashNode child = getChild(groupPosition, childPosition);
        if (!(child instanceof ExpandableTrashGroup)) {
            return buildChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
        TrashExpandableListView nested = convertView instanceof TrashExpandableListView
                ? (TrashExpandableListView) convertView : new TrashExpandableListView(context);
        TrashExpandableAdapter adapter = new TrashExpandableAdapter(context,
                Collections.<TrashCategory>singletonList((ExpandableTrashGroup) child), changeListener, this, nested);
        nested.setAdapter(adapter);
        return nested;
    }
}
