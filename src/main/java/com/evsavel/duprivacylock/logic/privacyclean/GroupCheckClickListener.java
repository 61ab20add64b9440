/*
 * Handles a tap on one browser-history group's checkbox. If the group is marked checked it clears
 * every child, otherwise it selects every child. Afterward it updates the activity's per-group
 * flag and count and redraws through the adapter. It then re-derives the activity's select-all box
 * from all the groups.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BrowserHistoryBean;

import java.util.Iterator;
import java.util.List;

class GroupCheckClickListener implements View.OnClickListener {
   final HistoryAdapter adapter;
   /**
    * Fixed when the listener is made. HistoryAdapter.getGroupView attaches a fresh one on every
    * draw.
    */
   final int groupPosition;

   GroupCheckClickListener(HistoryAdapter adapter, int groupPosition) {
      this.adapter = adapter;
      this.groupPosition = groupPosition;
   }

   public void onClick(View view) {
      // The decision uses the stored group flag, not the checkbox's own checked state.
      if(this.adapter.activity.groupChecked.get(this.groupPosition).booleanValue()) {
         Logger.logDebug("getGroupView", "false");
         Iterator uncheckIterator = ((List)this.adapter.activity.childItemsByGroup.get(this.groupPosition)).iterator();

         while(uncheckIterator.hasNext()) {
            ((BrowserHistoryBean)uncheckIterator.next()).setSelected(false);
         }

         this.adapter.activity.groupCheckedCount.put(this.groupPosition, Integer.valueOf(0));
         this.adapter.activity.groupChecked.put(this.groupPosition, Boolean.valueOf(false));
      } else {
         Logger.logDebug("getGroupView", "true");
         Iterator checkIterator = ((List)this.adapter.activity.childItemsByGroup.get(this.groupPosition)).iterator();

         while(checkIterator.hasNext()) {
            ((BrowserHistoryBean)checkIterator.next()).setSelected(true);
         }

         this.adapter.activity.groupChecked.put(this.groupPosition, Boolean.valueOf(true));
         // The count becomes the group's size. Example: a group of 3 children gets count 3 and
         // flag true.
         this.adapter.activity.groupCheckedCount.put(this.groupPosition, Integer.valueOf(((List)this.adapter.activity.childItemsByGroup.get(this.groupPosition)).size()));
      }

      // HistoryAdapter's override also refreshes the activity and rebuilds the groups. The new
      // selections survive because they live on the beans.
      this.adapter.notifyDataSetChanged();
      boolean allGroupsChecked = true;
      Iterator checkedIterator = this.adapter.activity.groupChecked.values().iterator();

      while(checkedIterator.hasNext()) {
         Boolean checked = (Boolean)checkedIterator.next();
         if(!checked.booleanValue()) {
            allGroupsChecked = false;
         }
      }

      int checkedTotal = 0;

      // Sums the four counts whose keys 0 to 3 were seeded by the HistoryAdapter constructor.
      for(int group = 0; group < 4; ++group) {
         checkedTotal += this.adapter.activity.groupCheckedCount.get(group).intValue();
      }

      // Example: 10 history items in groups of 3, 4, 2 and 1, all flagged checked, sum to 10, so
      // select-all is ticked. If any group is unchecked, it is cleared.
      if(this.adapter.activity.historyItems.size() == checkedTotal && allGroupsChecked) {
         this.adapter.activity.selectAllBox.setChecked(true);
      } else {
         this.adapter.activity.selectAllBox.setChecked(false);
      }

   }
}
