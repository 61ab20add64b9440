/*
 * Feeds an expandable list of app rows from the activity's groupHeaders and childLists, and serves
 * as the SectionIndexer for the letter strip. Rows in group 0 use the system item layout and rows
 * in other groups use the app item layout. Each bind copies the positions and package name into a
 * tagged ChildViewHolder, then sets the icon, name, cover label and switch from the AppInfo. Lock
 * state 0 means locked and 1 unlocked, and a locked item shows its switch checked. Switch and
 * cover taps go to SwitchClickListener and CoverClickListener, which call back into
 * updateSwitchState, pendingValues and openPretendActivity.
 */
package com.evsavel.duprivacylock.list;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.PermissionChecker;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.pretend.PretendMainActivity;

class LockListAdapter extends BaseExpandableListAdapter implements SectionIndexer {
	/**
	 * Column values for the next provider update; SwitchClickListener replaces this on each toggle
	 * and fills in the lock column.
	 */
	ContentValues pendingValues;
	private LayoutInflater inflater;
	/**
	 * Section letters, one per character: an up arrow for the top, then A to Z. The next string
	 * adds a # entry after the arrow and is used while the activity's pendingCount is 1.
	 */
	private String normalSections = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String sectionsWithHash = "↑#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Whichever section string the last getSections or getPositionForSection call picked.
     */
    private String currentSections;
    final LockEncryActivity activity;
    public LockListAdapter(LockEncryActivity lockEncryActivity, Context context) {
        this.activity = lockEncryActivity;
        inflater = LayoutInflater.from(context);
    }

    public int getGroupCount() {
        return activity.groupHeaders.size();
    }

    /**
     * Positions past the end of childLists give 0 children, and getGroup and getChild return null
     * in the same way, so callers must handle null items.
     */
    public int getChildrenCount(int groupPosition) {
        if (groupPosition < activity.childLists.size())
        {
            return activity.childLists.get(groupPosition).size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        if (groupPosition < activity.groupHeaders.size())
            return activity.groupHeaders.get(groupPosition);
        return null;
    }

    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition >= activity.childLists.size())
            return null;
        else
        {
            if (childPosition >= activity.childLists.get(groupPosition).size())
                return null;
            return activity.childLists.get(groupPosition).get(childPosition);
        }
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A recycled view carries its holder as its tag, so the view lookups happen only on
        // inflate.
        if (convertView == null) {
            viewHolder = new GroupViewHolder(activity);
            convertView = inflater.inflate(R.layout.list_group, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.group);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        GroupHeader groupHeader = (GroupHeader) getGroup(groupPosition);
        viewHolder.titleView.setText(groupHeader.getTitle());
        return convertView;
    }

    /**
     * Group 0 and every other group use different layouts, so a recycled view is reused only for a
     * row of the same type.
     */
    public int getChildType(int groupPosition, int childPosition) {
        return groupPosition == 0 ? 0 : 1;
    }

    public int getChildTypeCount() {
        return 2;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            // Listeners are created once per inflated row, and the switch listener finds its
            // current item through the holder tagged on the switch.
            viewHolder = new ChildViewHolder(activity);
            int type = getChildType(groupPosition, childPosition);
            if (type == 0) {
                convertView = inflater.inflate(R.layout.lock_encry_sys_item, null);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.lock_encry_app_item, null);
            }
            viewHolder.coverButton = (Button) convertView.findViewById(R.id.app_cover_icon);
            viewHolder.coverButton.setOnClickListener(new CoverClickListener(this));
            viewHolder.coverLabel = (ImageView) convertView.findViewById(R.id.app_cover_label);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.switchButton = (com.evsavel.duprivacylock.view.LockSwitchButton) convertView
                    .findViewById(R.id.has_encrypt_switch);
            viewHolder.divider = convertView.findViewById(R.id.line);
            viewHolder.switchButton.setOnClickListener(new SwitchClickListener(this, groupPosition, childPosition));
            convertView.setTag(viewHolder);
            viewHolder.switchButton.setTag(viewHolder);
            viewHolder.icon.setTag(viewHolder);
            viewHolder.coverButton.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Positions and package name are rewritten on every bind so that a recycled row's tag
        // points at the item it now shows; a missing item gets an empty package name.
        viewHolder.groupPosition = groupPosition;
        viewHolder.childPosition = childPosition;
        if (getChild(groupPosition, childPosition) != null) {
            viewHolder.packageName = ((AppInfo) getChild(groupPosition, childPosition)).packageName;
        } else {
            viewHolder.packageName = "";
        }

        AppInfo appInfo = (AppInfo) getChild(viewHolder.groupPosition,
                viewHolder.childPosition);
        if (appInfo != null) {
            // Type 1 items carry their own drawable.
            if (1 == appInfo.type) {
                viewHolder.icon.setImageDrawable(appInfo.icon);
            } else {
                // Other items load their icon from the package manager; if the package is gone the
                // default activity icon is shown.
                try {
                    viewHolder.icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(
                            viewHolder.packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    viewHolder.icon.setImageDrawable(activity.getPackageManager().getDefaultActivityIcon());
                }
            }
            if (getChild(groupPosition, childPosition) != null) {
                viewHolder.nameView.setText(String.valueOf(((AppInfo) getChild(groupPosition,
                        childPosition)).label));
            }

            // The cover button starts out hidden on each bind.
            if (viewHolder.coverButton != null) {
                viewHolder.coverButton.setVisibility(View.GONE);
            }

            // A nonzero pretend mode for the package shows the cover label and marks the item
            // locked (0) in memory.
            if (SettingsStore.getPretendAppMode(activity.getApplicationContext(),
                    viewHolder.packageName) == 0) {
                viewHolder.coverLabel.setVisibility(View.GONE);
            } else {
                viewHolder.coverLabel.setVisibility(View.VISIBLE);
                if (getChild(groupPosition, childPosition) != null) {
                    ((AppInfo) getChild(groupPosition, childPosition)).lockState = 0;
                }
            }

            // When unlocking is not allowed the switch shows the item's lock state.
            if (LockEncryActivity.sAllowUnlock) {
                if (getChild(groupPosition, childPosition) == null) {
                    viewHolder.switchButton.setChecked(false);
                } else if (((AppInfo) getChild(groupPosition, childPosition)).lockState == 1) {
                    viewHolder.switchButton.setChecked(false);
                } else {
                    // A locked item still shows unchecked while the usage permission is needed but
                    // not granted.
                    if (PermissionChecker.needsPermission() && !PermissionChecker.hasPermission(activity.getApplicationContext())) {
                        viewHolder.switchButton.setChecked(false);
                    } else {
                        viewHolder.switchButton.setChecked(true);
                    }
                }
            } else {
                viewHolder.switchButton.setChecked(appInfo.lockState != 1);
            }

            // The divider is hidden only under the last child of a group.
            if (childPosition != getChildrenCount(groupPosition) - 1) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 更新一个应用的锁定状态，联系人的其他条目同步更新
     */
    void updateSwitchState(ChildViewHolder holder, boolean isChecked) {
        if (holder != null) {
            int groupPosition = holder.groupPosition;
            int childPosition = holder.childPosition;
            if (getChild(groupPosition, childPosition) != null) {
                AppInfo info = (AppInfo) getChild(groupPosition, childPosition);
                // Checked maps to 0 (locked) and unchecked maps to 1.
                info.lockState = isChecked ? 0 : 1;
            
                // For the Play Store package, the activity refreshes group 0's lock states with
                // the new value.
                if (holder.packageName.equalsIgnoreCase("com.android.vending")) {
                    // sync tag
                    activity.refreshGroupZeroLocks(info.lockState);
                }
            
                if(holder.packageName.equalsIgnoreCase("com.android.contacts"))
            	{
                    // For the contacts package, every other group 0 entry with that package and a
                    // different label takes the same state, and sPageCount moves by one for each
                    // such entry.
                    int groupSize = activity.childLists.get(0).size();
                    for (int i = 0; i < groupSize; i++)
                    {
                    	AppInfo groupApp = activity.childLists.get(0).get(i);
                    	if (groupApp.label.equals(info.label))
						{      
							continue;
						}
                        if (groupApp.packageName != null && groupApp.packageName.equalsIgnoreCase("com.android.contacts"))
                        {

                        	if (isChecked) {
                        		groupApp.lockState = 0;
                                LockEncryActivity.sPageCount++;
                        	} else {
                        		groupApp.lockState = 1;
                                LockEncryActivity.sPageCount--;
                        	}
                        	
                        }
                        
                    }
                            	}
            
            }
        }
    }

    /**
     * Walks the sections from sectionIndex down to 0. For each one it scans group 1 for the first
     * item whose lockState isn't 0 and whose upper-cased label starts with that letter, so a
     * letter with no match falls back to the nearest earlier letter. Section 0 (the arrow) returns
     * 0, and when the # section exists, index 1 returns the first item of group 1. A match returns
     * getChildrenCount(0) + j + 1, so 4 items in group 0 and a match at j = 2 give 7. An empty
     * group 1 returns 0.
     */
    public int getPositionForSection(int sectionIndex) {
        int returnValue = 0;
        if (activity.pendingCount == 1) {
            currentSections = sectionsWithHash;
        }else {
            currentSections = normalSections;
        }
        for(int i = sectionIndex;i>=0;i--){
            for(int j=0; j < getChildrenCount(1); j++){
                if(i == 0){
                    return returnValue;
                }
                if(activity.pendingCount == 1  && i == 1){
                    return getChildrenCount(0)+j+1;
                }
                if(((AppInfo) getChild(1, j)).lockState != 0){
                    String appLabel = ((AppInfo) getChild(1, j)).label.toUpperCase();
                      
                    if (!appLabel.isEmpty()) {
                        if( SearchMatcher.matchPrefix(String.valueOf(appLabel.charAt(0)),String.valueOf(currentSections.charAt(i)))){
                            return getChildrenCount(0)+j+1;
                        }
                    }
                }
            }
        }
        return returnValue;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Builds one single-character string per character of the chosen section string: 27 without
     * the # entry and 28 with it.
     */
    public Object[] getSections() {
        if(activity.pendingCount == 1){
            currentSections = sectionsWithHash;
        }else {
            currentSections = normalSections;
        }
        String[] sections = new String[currentSections.length()];
        int length = currentSections.length();
        for (int index = 0; index < length; index++) {
            sections[index] = String.valueOf(currentSections.charAt(index));
        }
        return sections;
    }

    /**
     * Starts the pretend screen with the package under packetname and the lock state under lock,
     * asking for a result with request code 409.
     */
    public void openPretendActivity(String packetname, int lockStatus) {
        Intent it = new Intent(activity, PretendMainActivity.class);
        it.putExtra("packetname", packetname);
        it.putExtra("lock", lockStatus);
        activity.startActivityForResult(it, 409);

    }

}
