package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.DXPageBottomButton;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ThreatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of scan results on the quick-scan page: virus rows first, then risk rows, each with a
 * check box, its title, its summary and, for an app, its first threat's description. A tap asks
 * the page to clean the row, a long press opens its more-options menu.
 */
public class ScanResultListView {
    private final Context context;
    private final FrameLayout container;
    private final OnItemCleanListener cleanListener;
    private final OnMoreOptionListener moreOptionListener;
    private final List<ScanResultItem> items = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();
    private ListView listView;

    public ScanResultListView(Context context, FrameLayout container, DXPageBottomButton bottomButton,
                              LinearLayout buttonShape, DisplayMetrics metrics,
                              OnItemCleanListener cleanListener, OnMoreOptionListener moreOptionListener) {
        this.context = context;
        this.container = container;
        this.cleanListener = cleanListener;
        this.moreOptionListener = moreOptionListener;
    }

    public static void reportAction(String item, String action) {
        EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("scan_result_list", item + "_" + action, 1);
    }

    /** Shows the results, then tells the listener that the list is ready. */
    public void loadResults(OnListReadyListener listener, List<ScanResultItem> virusItems,
                            List<ScanResultItem> riskItems) {
        showResults(virusItems, riskItems);
        if (listener != null) {
            listener.onReady();
        }
    }

    public void showResults(List<ScanResultItem> virusItems, List<ScanResultItem> riskItems) {
        if (listView == null) {
            listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (cleanListener != null) {
                        cleanListener.onItemClean(items.get(position), position);
                    }
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (moreOptionListener != null) {
                        moreOptionListener.onMoreOption(view, items.get(position), position);
                    }
                    return true;
                }
            });
            container.addView(listView);
        }
        container.setVisibility(View.VISIBLE);
        refresh(virusItems, riskItems);
    }

    public void refresh(List<ScanResultItem> virusItems, List<ScanResultItem> riskItems) {
        items.clear();
        if (virusItems != null) {
            items.addAll(virusItems);
        }
        if (riskItems != null) {
            items.addAll(riskItems);
        }
        adapter.notifyDataSetChanged();
    }

    public void addItem(ScanResultItem item) {
        if (item != null) {
            items.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the rows that stand for the same thing: apps by package name, files by path, the
     * other types (one row each) by type.
     */
    public void removeItem(ScanResultItem item) {
        if (item == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            ScanResultItem row = items.get(i);
            if (row == item || (row.getType() == item.getType() && sameTarget(row, item))) {
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static boolean sameTarget(ScanResultItem a, ScanResultItem b) {
        switch (a.getType()) {
            case 1:
                return a.getPackageName() != null && a.getPackageName().equals(b.getPackageName());
            case 2:
                return a.getPath() != null && a.getPath().equals(b.getPath());
            default:
                return true;
        }
    }

    public List<ScanResultItem> getSelectedItems() {
        List<ScanResultItem> selected = new ArrayList<>();
        for (ScanResultItem item : items) {
            if (item.isChecked()) {
                selected.add(item);
            }
        }
        return selected;
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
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
                row.addView(new CheckBox(context));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.addView(new TextView(context));
                texts.addView(new TextView(context));
                texts.addView(new TextView(context));
                row.addView(texts);
            }
            final ScanResultItem item = items.get(position);
            CheckBox check = (CheckBox) row.getChildAt(0);
            check.setOnCheckedChangeListener(null);
            check.setChecked(item.isChecked());
            check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
                    item.setChecked(isChecked);
                }
            });
            check.setFocusable(false);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(item.getTitle());
            ((TextView) texts.getChildAt(1)).setText(item.getSummary());
            // An app's row also tells its first threat's description, as the engine's cloud gave it.
            List<ThreatInfo> threats = item.getThreatInfos();
            String description = threats == null || threats.isEmpty() ? null : threats.get(0).getDescription();
            TextView descriptionView = (TextView) texts.getChildAt(2);
            descriptionView.setText(description);
            descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            return row;
        }
    }
}
