/*
 * Lays out browser history as an expandable list of four date groups. The activity's historyItems
 * are split by DateBucketHelper into the activity's childItemsByGroup map. Group and child views
 * then read that map, and the editMode, groupChecked and groupCheckedCount state also held on the
 * activity. Every notifyDataSetChanged refreshes the activity, rebuilds the groups from
 * historyItems and then redraws. A group's checkbox is handled by a GroupCheckClickListener that
 * edits the same shared state.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BrowserHistoryBean;
import com.evsavel.duprivacylock.logic.privacyclean.helper.DateBucketHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HistoryAdapter extends BaseExpandableListAdapter {
   final BrowserHistoryAcitivity activity;
   List<String> titles;
   private Context context;
   /**
    * Stored here but not read anywhere in this class. The groups come from activity.historyItems
    * instead.
    */
   private List<BrowserHistoryBean> groupItems;

   HistoryAdapter(BrowserHistoryAcitivity activity, Context context, List groupItems, List titles) {
      this.activity = activity;
      this.context = context;
      this.groupItems = groupItems;
      this.titles = titles;
      // Seeds groups 0 to 3 as unchecked with zero selected. GroupCheckClickListener relies on all
      // four keys being present.
      activity.groupChecked.put(0, Boolean.valueOf(false));
      activity.groupChecked.put(1, Boolean.valueOf(false));
      activity.groupChecked.put(2, Boolean.valueOf(false));
      activity.groupChecked.put(3, Boolean.valueOf(false));
      activity.groupCheckedCount.put(0, Integer.valueOf(0));
      activity.groupCheckedCount.put(1, Integer.valueOf(0));
      activity.groupCheckedCount.put(2, Integer.valueOf(0));
      activity.groupCheckedCount.put(3, Integer.valueOf(0));
      // Built once here, because getChildrenCount and the views read childItemsByGroup before any
      // notify.
      this.buildGroups();
   }

   public int getGroupCount() {
      return this.activity.groupNames.size();
   }

   public int getChildrenCount(int groupPosition) {
      return ((List)this.activity.childItemsByGroup.get(groupPosition)).size();
   }

   public Object getGroup(int groupPosition) {
      return this.activity.childItemsByGroup.get(groupPosition);
   }

   public Object getChild(int groupPosition, int childPosition) {
      return ((List)this.activity.childItemsByGroup.get(groupPosition)).get(childPosition);
   }

   public long getGroupId(int groupPosition) {
      return (long)groupPosition;
   }

   public long getChildId(int groupPosition, int childPosition) {
      return (long)childPosition;
   }

   /**
    * Ids are positions inside freshly rebuilt groups, so they are not stable across updates.
    */
   public boolean hasStableIds() {
      return false;
   }

   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      // Each group's view is built once and kept in the activity's groupViews, so the supplied
      // convertView is never used for groups.
      View groupView = this.activity.groupViews.get(groupPosition);
      if(groupView == null) {
         groupView = LayoutInflater.from(this.context).inflate(R.layout.browser_history_group_item, (ViewGroup)null);
         this.activity.groupViews.put(groupPosition, groupView);
      }

      TextView titleView = (TextView)groupView.findViewById(R.id.title);
      ImageView foldIcon = (ImageView)groupView.findViewById(R.id.checkbox);
      CheckBox groupCheckBox = (CheckBox)groupView.findViewById(R.id.selectOneGroupAll);
      // A new listener is attached on every draw, so it always carries this group's position.
      groupCheckBox.setOnClickListener(new GroupCheckClickListener(this, groupPosition));
      if(!this.activity.editMode) {
         groupCheckBox.setVisibility(View.GONE);
         foldIcon.setVisibility(View.VISIBLE);
         // In normal mode the fold icon reflects the state, and an expanded but empty group still
         // shows the unfolded icon. In edit mode the group checkbox replaces the icon.
         if(isExpanded && this.getChildrenCount(groupPosition) > 0) {
            foldIcon.setImageResource(R.drawable.group_fold);
         } else {
            foldIcon.setImageResource(R.drawable.group_un_fold);
         }
      } else {
         foldIcon.setVisibility(View.GONE);
         groupCheckBox.setVisibility(View.VISIBLE);
      }

      // The title pattern for this group gets its child count. Example: a pattern with one integer
      // placeholder and 3 children shows 3.
      titleView.setText(String.format(this.titles.get(groupPosition), new Object[]{Integer.valueOf(((List)this.activity.childItemsByGroup.get(Integer.valueOf(groupPosition))).size())}));
      return groupView;
   }

   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      Object holder;
      // Child rows use the usual holder pattern, inflated without a parent and tagged with their
      // cached views.
      if(convertView == null) {
         convertView = inflater.inflate(R.layout.browser_history_child_item, (ViewGroup)null);
         holder = new BrowserHistoryChildHolder(this.activity);
         ((BrowserHistoryChildHolder)holder).titleView = (TextView)convertView.findViewById(R.id.title);
         ((BrowserHistoryChildHolder)holder).contentView = (TextView)convertView.findViewById(R.id.content);
         ((BrowserHistoryChildHolder)holder).checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
         convertView.setTag(holder);
      } else {
         holder = (BrowserHistoryChildHolder)convertView.getTag();
      }

      ((BrowserHistoryChildHolder)holder).titleView.setText(((BrowserHistoryBean)((List)this.activity.childItemsByGroup.get(Integer.valueOf(groupPosition))).get(childPosition)).getTitle());
      ((BrowserHistoryChildHolder)holder).contentView.setText(((BrowserHistoryBean)((List)this.activity.childItemsByGroup.get(Integer.valueOf(groupPosition))).get(childPosition)).getUrl());
      // Outside edit mode the checkbox is INVISIBLE rather than GONE, so the row keeps its width
      // in both modes.
      if(this.activity.editMode) {
         ((BrowserHistoryChildHolder)holder).checkBox.setVisibility(View.VISIBLE);
         ((BrowserHistoryChildHolder)holder).checkBox.setChecked(((BrowserHistoryBean)((List)this.activity.childItemsByGroup.get(groupPosition)).get(childPosition)).isSelected());
      } else {
         ((BrowserHistoryChildHolder)holder).checkBox.setVisibility(View.INVISIBLE);
      }

      return convertView;
   }

   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }

   // Sorts the history records into the four groups by their date bucket
   private void buildGroups() {
      ArrayList firstGroup = new ArrayList();
      ArrayList secondGroup = new ArrayList();
      ArrayList thirdGroup = new ArrayList();
      ArrayList fourthGroup = new ArrayList();
      if(this.activity.historyItems != null) {
         Iterator iterator = this.activity.historyItems.iterator();

         while(iterator.hasNext()) {
            BrowserHistoryBean item = (BrowserHistoryBean)iterator.next();
            List target = null;
            // Date bucket codes 512, 513, 514 and 515 map in order to groups 0 to 3. Any other
            // code skips the item, so it appears in no group.
            switch(DateBucketHelper.getDateBucket(item.getDate())) {
               case 512:
                  target = firstGroup;
                  break;
               case 513:
                  target = secondGroup;
                  break;
               case 514:
                  target = thirdGroup;
                  break;
               case 515:
                  target = fourthGroup;
                  break;
               default:
                  continue;
            }

            target.add(item);
         }
      }

      // Four new lists replace the old ones on each rebuild, so any earlier references to a
      // group's list become stale.
      this.activity.childItemsByGroup.put(Integer.valueOf(0), firstGroup);
      this.activity.childItemsByGroup.put(Integer.valueOf(1), secondGroup);
      this.activity.childItemsByGroup.put(Integer.valueOf(2), thirdGroup);
      this.activity.childItemsByGroup.put(Integer.valueOf(3), fourthGroup);
   }

   /**
    * Groups are rebuilt from activity.historyItems before the list redraws, so changes to records show
    * without a new adapter.
    */
   public void notifyDataSetChanged() {
      // The activity is refreshed first, then the groups are rebuilt, and only then does the list
      // redraw against the new lists.
      this.activity.refreshUi();
      this.buildGroups();
      super.notifyDataSetChanged();
   }
}
