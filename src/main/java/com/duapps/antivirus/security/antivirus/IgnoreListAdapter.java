package com.duapps.antivirus.security.antivirus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.TrustEntry;
import com.duapps.antivirus.security.antivirus.ignorelist.IgnoreList;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.ui.fragment.VirusDetailActivity;
import com.evsavel.duprivacylock.c.CoreDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the ignore list: the app's icon and name, a button that takes it off the list, and a
 * tap that opens its threat details.
 */
class IgnoreListAdapter extends BaseAdapter {
    final AntivirusIgnorelistActivity activity;
    final Context context;
    final List<TrustEntry> trustEntries = new ArrayList<>();

    IgnoreListAdapter(AntivirusIgnorelistActivity activity, Context context, List<TrustEntry> entries) {
        this.activity = activity;
        this.context = context;
        trustEntries.addAll(entries);
    }

    void replaceItems(List<TrustEntry> entries) {
        trustEntries.clear();
        if (entries != null) {
            trustEntries.addAll(entries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trustEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return trustEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.addView(new ImageView(context));
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button remove = new Button(context);
            remove.setText(R.string.antivirus_ignore_remove);
            row.addView(remove);
        }
        final TrustEntry entry = trustEntries.get(position);
        ((ImageView) row.getChildAt(0)).setImageDrawable(IgnoreList.iconFor(entry.getPackageName()));
        ((TextView) row.getChildAt(1)).setText(entry.getAppName());
        row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the package from the database, the adapter's list and the in-memory
                // IgnoreList, then adds its scan result back to CoreDataSource so the item is
                // treated as a detection again.
                AntivirusDatabase.getInstance(context).removeTrust(entry.getPackageName());
                trustEntries.remove(entry);
                IgnoreList.getInstance().delete(entry.getPackageName());
                // The result map lacks a package that has no stored scan row: nothing to add back.
                ScanResultItem item = activity.itemCache.get(entry.getPackageName());
                if (item != null) {
                    CoreDataSource.getInstance(AntivirusApp.getInstance()).addResult(item);
                }
                // Refresh last, after the entry is removed from the backing list.
                notifyDataSetChanged();
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanResultItem item = activity.itemCache.get(entry.getPackageName());
                // Does nothing when no scan result is stored for this package.
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_virus_detail_item", item);
                    // From-type 2 tells VirusDetailActivity it was opened from the ignore list.
                    bundle.putInt("extra_virus_detail_from_type", 2);
                    Intent intent = new Intent(activity, VirusDetailActivity.class);
                    // The detail activity reads both values from the bundle under "argument".
                    intent.putExtra("argument", bundle);
                    activity.startActivityWithAnim(intent);
                }
            }
        });
        return row;
    }
}
