/*
 * Adapts the items list of a RensaZaCallHistory to list rows, reusing each row's views through a
 * CallHistoryViewHolder kept in the view tag. Each row shows either a number-and-body block or a
 * single body text, plus a checkbox that mirrors the item's checked flag. After each data change
 * it tells the history whether to show its empty view.
 */
package com.evsavel.duprivacylock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;

class CallHistoryAdapter extends BaseAdapter {
    final RensaZaCallHistory history;
    private Context context;

    public CallHistoryAdapter(RensaZaCallHistory history, Context context) {
        this.history = history;
        this.context = context;
    }

    @Override
    public int getCount() {
        return history.items.size();
    }

    @Override
    public Object getItem(int position) {
        return history.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallHistoryViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Only a freshly inflated row gets a new holder; a recycled row reuses the one in its tag,
        // so the findViewById lookups run once per row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.rensaza_call_list_item, parent, false);
            holder = new CallHistoryViewHolder();
            holder.body = (TextView) convertView.findViewById(R.id.body);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.model1Layout = (RelativeLayout) convertView.findViewById(R.id.model1);
            holder.model2Text = (TextView) convertView.findViewById(R.id.model2);
            convertView.setTag(holder);
        } else {
            holder = (CallHistoryViewHolder) convertView.getTag();
        }
        // A null or empty number selects the single-text layout. INVISIBLE rather than GONE keeps
        // both blocks' space in the row. Both branches set both visibilities because a recycled
        // row may still carry the other state.
        if(history.items.get(position).getNumber()!=null && history.items.get(position).getNumber().length()>0){
            holder.number.setText(history.items.get(position).getNumber());
            holder.body.setText(history.items.get(position).getBody());
            holder.model2Text.setVisibility(View.INVISIBLE);
            holder.model1Layout.setVisibility(View.VISIBLE);
        }else{
            holder.model2Text.setVisibility(View.VISIBLE);
            holder.model2Text.setText(history.items.get(position).getBody());
            holder.model1Layout.setVisibility(View.INVISIBLE);
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(history.items.get(position).isChecked());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // An empty list tells the history to show its empty view, and any item hides it. Changes
        // to history.items stay in step with that view only when this method is called after them.
        if (history.items.size() > 0) {
            history.updateEmptyView(false);
        } else {
            history.updateEmptyView(true);
        }
    }


}
