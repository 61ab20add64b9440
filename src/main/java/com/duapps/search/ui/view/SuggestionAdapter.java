package com.duapps.search.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duapps.search.R;
import com.duapps.search.internal.config.SearchRecord;

import java.util.ArrayList;
import java.util.List;

/** The search bar's suggestion list: history matches first, then the server's suggestions, the typed text in bold. */
public class SuggestionAdapter extends BaseAdapter {
    private final Context context;
    private List<SearchRecord> items = new ArrayList<SearchRecord>();
    private String query = "";

    public SuggestionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SearchRecord> items, String query) {
        this.items = new ArrayList<SearchRecord>(items);
        this.query = query == null ? "" : query;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_history_item_layout, parent, false);
        String text = getItem(position).getQuery();
        SpannableString span = new SpannableString(text);
        int start = query.length() == 0 ? -1 : text.toLowerCase().indexOf(query.toLowerCase());
        if (start >= 0) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(R.id.search_history_item_text)).setText(span);
        return view;
    }
}
