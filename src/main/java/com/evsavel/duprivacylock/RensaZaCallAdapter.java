/*
 * Adapts the history's item list to list rows. Each row shows either a number with its cached name
 * or, when the number is null or empty, the cached name alone in a single text view. It also shows
 * a checkbox for the item's selection state. Rows are reused through ViewHolder tags. After each
 * data change, the adapter tells the history whether the list is empty so it can switch its
 * empty-state display.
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

class RensaZaCallAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter reads history.items on every call instead of keeping a copy, so changes to that
     * list appear only after notifyDataSetChanged.
     */
    final RensaZaCallHistory history;

    public RensaZaCallAdapter(RensaZaCallHistory rensaZaCallHistory,Context context) {
		history = rensaZaCallHistory;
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
        // Positions serve as IDs, so an item's ID changes when the items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;

        // Only new rows are inflated and looked up; a recycled row gets its child views from the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rensaza_call_list_item, parent, false);
            holder = new ViewHolder(history);
            holder.bodyText = (TextView) convertView.findViewById(R.id.body);
            holder.numberText = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.primaryLayout = (RelativeLayout) convertView.findViewById(R.id.model1);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.model2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE keeps both layouts taking space, so rows keep one height
        // whichever branch runs.
        if (null != history.items.get(position).getNumber() && history.items.get(position).getNumber().length() > 0) {
            holder.numberText.setText(history.items.get(position).getNumber());
            holder.bodyText.setText(history.items.get(position).getCachedName());
            holder.secondaryText.setVisibility(View.INVISIBLE);
            holder.primaryLayout.setVisibility(View.VISIBLE);
        } else {
            holder.secondaryText.setVisibility(View.VISIBLE);
            holder.secondaryText.setText(history.items.get(position).getCachedName());
            holder.primaryLayout.setVisibility(View.INVISIBLE);
        }
        // Visibility and the checked state are set on every bind because a recycled row still
        // carries the previous row's state.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(history.items.get(position).isSelected());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after observers are notified, so the history's empty state matches the list size.
        // For example, removing the last item gives size 0, which calls setEmptyState(true).
        if (history.items.size() > 0) {
            history.setEmptyState(false);
        } else {
            history.setEmptyState(true);
        }
    }

}
