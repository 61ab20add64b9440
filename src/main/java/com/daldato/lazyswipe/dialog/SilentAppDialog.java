/*
 * Shows every supported app in a grid with checkboxes so the user can choose any number of
 * packages. The starting set comes from the cached packages in SwipeCoopServiceMgr, and loadApps
 * places those apps first, each group sorted by label. Taps toggle membership in selectedPackages.
 * Only the OK container saves the set, reports it through StatsReporter when it is non-empty, and
 * then calls the confirm listener, while cancel just dismisses. Every dismiss clears the adapter's
 * icons.
 */
package com.daldato.lazyswipe.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.adapter.AppItem;
import com.daldato.lazyswipe.adapter.SilentAppAdapter;
import com.daldato.lazyswipe.adapter.SilentAppViewHolder;
import com.daldato.lazyswipe.cooperate.SwipeCoopServiceMgr;
import com.daldato.lazyswipe.utils.AppCache;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SilentAppDialog extends ScreenWidthDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;

    /**
     * Seeded from the cached packages, so it can hold packages missing from the supported list;
     * those never appear in the grid but are saved back on OK.
     */
    private List<String> selectedPackages = new ArrayList<String>();

    private GridView gridView;

    private SilentAppAdapter adapter;

    private TextView titleView;
    private TextView cancelView;
    private TextView okView;

    private SwipeCoopServiceMgr settings;

    private DialogInterface.OnClickListener confirmListener;

    public SilentAppDialog(Context context) {
        super(context);
        setContentView(LayoutResources.swipe_slient_app_dialog);
        settings = SwipeCoopServiceMgr.getInstance();
        selectedPackages.addAll(settings.getCachedPackages());
        this.context = context;
        initViews();
    }

    private void initViews() {
        gridView = (GridView) findViewById(IdResources.slient_app_gridview);
        gridView.setOnItemClickListener(this);
        adapter = new SilentAppAdapter(context, loadApps());
        gridView.setAdapter(adapter);
        titleView = (TextView) findViewById(IdResources.slient_app_dialog_title);
        cancelView = (TextView) findViewById(IdResources.slient_app_dialog_cancel);
        okView = (TextView) findViewById(IdResources.slient_app_dialog_ok);

        // Clicks are taken on the container views, not the text views, so onClick compares against
        // the container ids.
        findViewById(IdResources.slient_app_dialog_cancel_container).setOnClickListener(this);
        findViewById(IdResources.slient_app_dialog_ok_container).setOnClickListener(this);

        titleView.setText(StringResources.slient_app_dialog_title);
        okView.setText(StringResources.edit_app_ok);
        cancelView.setText(StringResources.edit_app_cancel);
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * With supported packages A, B and C and cached B, the result is B, then A and C ordered by
     * label.
     */
    private List<AppItem> loadApps() {
        List<AppItem> checkedApps = new ArrayList<AppItem>();
        List<AppItem> uncheckedApps = new ArrayList<AppItem>();
        List<String> allPackages = DeviceUtils.getSupportedPackages(context);
        AppCache appCache = AppCache.getInstance();

        for (int i = 0; i < allPackages.size(); i++) {
            String packageName = allPackages.get(i);
            AppItem item = new AppItem(packageName,
                    appCache.getAppLabel(packageName));
            if (selectedPackages.contains(packageName)) {
                item.selected = true;
                checkedApps.add(item);
            } else {
                uncheckedApps.add(item);
            }
        }

        // Sorting fewer than two items changes nothing, so that case is skipped.
        if (checkedApps.size() > 1) {
            Collections.sort(checkedApps, new Comparator<AppItem>() {
                private final Collator collator = Collator.getInstance(Locale.getDefault());

                @Override
                public final int compare(AppItem a, AppItem b) {
                    return compareLabels(a, b);
                }

                public final int compareLabels(AppItem item1, AppItem item2) {
                    return collator.compare(item1.label, item2.label);
                }
            });
        }

        Collections.sort(uncheckedApps, new Comparator<AppItem>() {
            private final Collator collator = Collator.getInstance(Locale.getDefault());

            public final int compare(AppItem a, AppItem b) {
                return compareLabels(a, b);
            }

            public final int compareLabels(AppItem item1, AppItem item2) {
                return collator.compare(item1.label, item2.label);
            }
        });
        // Appending makes checkedApps the adapter's full list, with checked items first.
        checkedApps.addAll(uncheckedApps);
        return checkedApps;
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == IdResources.slient_app_dialog_cancel_container) {
            dismiss();
        } else if (btnId == IdResources.slient_app_dialog_ok_container) {
            // The set is saved before dismissing, so the confirm listener can already read the new
            // value from settings.
            settings.setCachedPackages(selectedPackages);
            if (!selectedPackages.isEmpty()) {
                // The stats event carries the joined package names and is sent only when something
                // is selected; an empty selection is still saved.
                StatsReporter.report(context.getApplicationContext(), "ds_sanbk", DeviceUtils.joinPackages(selectedPackages));
            }
            dismiss();
            if (confirmListener != null) {
                // The listener receives this dialog and 0 as the which argument.
                confirmListener.onClick(this, 0);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        AppItem item = (AppItem) adapter.getItem(position);
        // There is no selection limit here; every tap flips the item.
        item.selected = !item.selected;
        SilentAppViewHolder vh = (SilentAppViewHolder) view.getTag();
        if (vh == null) {
            adapter.notifyDataSetChanged();
        } else {
            vh.checkBox.setSelected(item.selected);
        }

        if (item.selected) {
            selectedPackages.add(item.packageName);
        } else {
            // remove(Object) drops only the first matching entry.
            selectedPackages.remove(item.packageName);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Icons are released after the window closes, whichever button or path caused the dismiss.
        adapter.clearIcons();
    }
}
