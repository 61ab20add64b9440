/*
 * Adapts the call-history activity's records to a ListView, one row per CallBean. It reads records
 * and editMode straight from the activity on every call, so the activity must notify this adapter
 * after changing either. Rows reuse their views through a CallHistoryHolder stored as the view
 * tag.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallBean;

class CallHistoryAdapter extends BaseAdapter {
   final CallHistoryActivity activity;
   private Context context;

   public CallHistoryAdapter(CallHistoryActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   public int getCount() {
      // Reads the activity's current list every time, so a list swapped in by a reload is picked
      // up on the next notify.
      return this.activity.records.size();
   }

   public Object getItem(int position) {
      return this.activity.records.get(position);
   }

   public long getItemId(int position) {
      // Row position doubles as the id, so ids change whenever the list is reloaded.
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      Object holder;
      // A new row is inflated without attaching it and has its views cached in a holder tag. A
      // recycled row reads the holder back from its tag.
      if(convertView == null) {
         convertView = inflater.inflate(R.layout.sms_list_item, parent, false);
         holder = new CallHistoryHolder(this.activity);
         ((CallHistoryHolder)holder).bodyView = (TextView)convertView.findViewById(R.id.body);
         ((CallHistoryHolder)holder).titleView = (TextView)convertView.findViewById(R.id.number);
         ((CallHistoryHolder)holder).checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
         convertView.setTag(holder);
      } else {
         holder = (CallHistoryHolder)convertView.getTag();
      }

      // The title shows the cached contact name when there is one, and otherwise the number. The
      // body line always shows the number.
      if(this.activity.records.get(position).getCachedName() != null) {
         ((CallHistoryHolder)holder).titleView.setText(this.activity.records.get(position).getCachedName());
      } else {
         ((CallHistoryHolder)holder).titleView.setText(this.activity.records.get(position).getNumber());
      }

      ((CallHistoryHolder)holder).bodyView.setText(this.activity.records.get(position).getNumber());
      // Checkboxes appear only in edit mode, and take the bean's selected flag. Otherwise they are
      // removed from the layout.
      if(this.activity.editMode) {
         ((CallHistoryHolder)holder).checkBox.setVisibility(View.VISIBLE);
         ((CallHistoryHolder)holder).checkBox.setChecked(this.activity.records.get(position).isSelected());
      } else {
         ((CallHistoryHolder)holder).checkBox.setVisibility(View.GONE);
      }

      return convertView;
   }
}
