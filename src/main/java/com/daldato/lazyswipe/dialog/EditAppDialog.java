/*
 * Shows a grid of supported apps in a system-alert dialog so the user can pick up to nine
 * packages, starting from the list passed to the constructor. loadApps puts the preselected apps
 * first and then the rest, each group sorted by label, and hands that single list to the adapter.
 * Each tap flips one item, updates selectedPackages and refreshes the adapter and title count. OK
 * dismisses the dialog and passes selectedPackages to the listener, while cancel only dismisses. A
 * static flag shared by all instances follows show and dismiss.
 */
package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.StyleIds;
import com.daldato.lazyswipe.adapter.EditAppAdapter;
import com.daldato.lazyswipe.adapter.AppItem;
import com.daldato.lazyswipe.adapter.EditAppViewHolder;
import com.daldato.lazyswipe.utils.AppCache;
import com.daldato.lazyswipe.utils.DeviceUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EditAppDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context context;

    /**
     * Starts as a copy of the constructor's list, so toggling never alters the caller's list; it
     * is the list given to the listener on OK, and its size drives the limit of nine.
     */
    private List<String> selectedPackages = new ArrayList<String>();

    /**
     * Filled by classifyApp during loadApps; after loading it also holds the unchecked items
     * appended behind the checked ones and serves as the adapter's data.
     */
    private List<AppItem> checkedApps = new ArrayList<AppItem>();

    private List<AppItem> uncheckedApps = new ArrayList<AppItem>();

    private GridView gridView;

    private OnAppsSelectedListener listener;

    private EditAppAdapter adapter;

    private TextView titleView;
    private TextView cancelView;
    private TextView okView;

    /**
     * Static, so it is shared by every instance and reflects whether the latest show or dismiss
     * call on any EditAppDialog was a show.
     */
    private static boolean showing = false;

    private List<String> allPackages = null;


    public EditAppDialog(Context context, List<String> referToList) {
        super(context, StyleIds.AppLockDialogStyle);
        setContentView(LayoutResources.edit_app_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Nine tenths of the display width in pixels, using integer division: a 1080-pixel-wide
        // screen gives 1080*9/10 = 972.
        final int dialogWidth = (dm.widthPixels * 9) / 10;
        getWindow().getAttributes().width = dialogWidth;
        // The system-alert window type lets the dialog appear above other applications rather than
        // inside an activity window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        selectedPackages.addAll(referToList);
        this.context = context;
        initViews();
    }

    public static boolean isEditAppShowing() {
        return showing;
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
        // Icons are cleared after the window closes; adapter is set in initViews from the
        // constructor, so it is non-null by the time dismiss can run.
        adapter.clearIcons();
    }

    public void setOnSelectedListener(OnAppsSelectedListener mListener) {
        listener = mListener;
    }

    private void initViews() {
        gridView = (GridView) findViewById(IdResources.edit_app_gridview);
        gridView.setOnItemClickListener(this);
        adapter = new EditAppAdapter(context, loadApps());
        gridView.setAdapter(adapter);
        titleView = (TextView) findViewById(IdResources.edit_app_dialog_title);
        cancelView = (TextView) findViewById(IdResources.edit_app_dialog_cancle);
        okView = (TextView) findViewById(IdResources.edit_app_dialog_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        // The format string receives the current selection count and the fixed limit; for example,
        // three preselected packages give the arguments 3 and 9.
        titleView.setText(String.format(context.getString(StringResources.edit_app_title),
                selectedPackages.size(), 9));
        okView.setText(StringResources.edit_app_ok);
        cancelView.setText(StringResources.edit_app_cancel);

    }

    /**
     * Each label comes from AppCache. The two groups are sorted separately and then joined, so
     * every preselected app comes before every other app whatever its label.
     */
    private List<AppItem> loadApps() {
        allPackages = DeviceUtils.getSupportedPackages(context);
        AppCache appCache = AppCache.getInstance();

        for (int i = 0; i < allPackages.size(); i++) {
            String packageName = allPackages.get(i);
            AppItem item = new AppItem(packageName,
                    appCache.getAppLabel(packageName));
            classifyApp(packageName, item);
        }

        sortApps(checkedApps);
        sortApps(uncheckedApps);

        checkedApps.addAll(uncheckedApps);
        return checkedApps;
    }

    private void classifyApp(String packageName, AppItem item) {
        if (selectedPackages.contains(packageName)) {
            item.selected = true;
            checkedApps.add(item);
        } else {
            // Inserting at index 0 reverses the discovery order. Collections.sort is stable, so
            // unchecked apps with equal labels end up in reverse getSupportedPackages order.
            uncheckedApps.add(0, item);
        }
    }

    private void sortApps(List<AppItem> appItems) {
        Collections.sort(appItems, new Comparator<AppItem>() {
            // Collator compares labels by locale-aware rules of the default locale instead of raw
            // char values.
            private final Collator collator = Collator.getInstance(Locale.getDefault());

            public final int compare(AppItem a, AppItem b) {
                return compareLabels(a, b);
            }

            public final int compareLabels(AppItem item1, AppItem item2) {
                return collator.compare(item1.label, item2.label);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == IdResources.edit_app_dialog_cancle) {
            dismiss();
        } else if (btnId == IdResources.edit_app_dialog_ok) {
            // The dialog is dismissed before the listener is called, and the listener receives
            // this dialog's own selectedPackages list.
            dismiss();
            if (listener != null) {
                listener.onAppsSelected(selectedPackages);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        AppItem item = (AppItem) adapter.getItem(position);
        // A tap is accepted when it unselects an item or when fewer than nine are selected; with 9
        // already selected, tapping an unselected app only shows the limit toast.
        if (item.selected || selectedPackages.size() < 9) {
            item.selected = !item.selected;
            // When the tapped view carries a holder, only its icon's selected state is updated in
            // place; otherwise the whole adapter redraws.
            EditAppViewHolder vh = (EditAppViewHolder) view.getTag();
            if (vh == null) {
                adapter.notifyDataSetChanged();
            } else {
                vh.editIcon.setSelected(item.selected);
            }

            if (item.selected) {
                selectedPackages.add(item.packageName);
            } else {
                // remove(Object) drops only the first matching entry.
                selectedPackages.remove(item.packageName);
            }

            // The adapter learns whether the count has reached nine and is fully redrawn, so every
            // tile can reflect the new state.
            adapter.setLimitReached(selectedPackages.size() >= 9);
            adapter.notifyDataSetChanged();
            // The title is refreshed with the new count; on this path the formatted text is parsed
            // as HTML.
            titleView.setText(Html.fromHtml(String.format(
                    context.getString(StringResources.edit_app_title),
                    selectedPackages.size(), 9)));
        } else {
            Toast.makeText(context, StringResources.swipe_edit_app_dialog_limit, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On focus loss while the flag is set, the swipe manager is disabled but this dialog stays
        // open.
        if (!hasFocus && showing) {
            DuSwipeManager.getInstance().disable(true);
        }
    }
}
