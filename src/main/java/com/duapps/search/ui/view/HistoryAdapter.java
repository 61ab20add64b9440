/*
 * List adapter that shows search history records as rows, one per SearchRecord, from a list the
 * caller supplies and may later replace through setItems or shrink through delete. Every row is
 * built in getView, which picks the row's text and its background drawable from the row's
 * position, so the first, last and only rows get their own shapes. A last record whose text is
 * empty is drawn as a centred delete-all row instead of a history entry.
 */
package com.duapps.search.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duapps.search.R;
import com.duapps.search.internal.config.SearchRecord;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<SearchRecord> items;

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    public void setItems(List<SearchRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first record whose text equals item, with two nulls counting as equal;
     * notifyDataSetChanged runs even when nothing matched.
     */
    public void delete(String item) {
        for (int i = 0; i < items.size(); i++) {
            Object text = items.get(i).getText();
            if (item == null ? text == null : item.equals(text)) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public HistoryAdapter(Context context, List<SearchRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SearchRecord getHistoryItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the view passed in is not reused.
        view = inflater.inflate(R.layout.search_history_item_layout, null);
        TextView item = (TextView) view.findViewById(R.id.search_history_item_text);
        // The delete-all layout needs both conditions, so an empty-text record at any other
        // position is shown as an ordinary empty entry.
        if (position == getCount() - 1 && "".equals(getHistoryItem(position).getText())) {
            view.findViewById(R.id.icon).setVisibility(View.GONE);
            view.findViewById(R.id.up).setVisibility(View.GONE);
            item.setText(context.getResources().getString(R.string.search_delete_all_records));
            item.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            item.setText(getHistoryItem(position).getText());
        }
        // Example with three records: position 0 gets the top drawable, 1 the plain one and 2 the
        // bottom one, while a single record gets the all-corners drawable.
        if (getCount() == 1 && position == 0) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_all_corners_drawable));
        } else if (position == 0) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_top_two_drawable));
        } else if (position == getCount() - 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_bottom_two_drawable));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_none_drawable));
        }
        return view;
    }
}
