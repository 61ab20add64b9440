/*
 * Shows a count of apps recommended for locking, with up to five of their icons. createView
 * inflates the card and runs loadTask on ThreadPool. loadTask builds apps and appCount off the UI
 * thread, then calls updateViews, which posts the text and icon changes to the UI thread. The
 * sorted flag means only the first finished load updates the views.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.applock.AppLock;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.list.RankComparator;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLockCard extends CardHolder {

    /**
     * Five slots, matching the cap of five icons in updateViews.
     */
    public ImageView[] appIcons = new ImageView[5];
    public TextView description;
    public TextView appLockTitle;
    /**
     * Written by loadTask on a pool thread and read on the UI thread by updateViews.
     */
    public List<AppInfo> apps = new ArrayList<>();
    public int appCount;
    /**
     * Set by the first finished load. A later run of loadTask still rebuilds apps but does not
     * refresh the views.
     */
    boolean sorted;

    /**
     * Clears apps first, so each run starts again rather than adding to the previous list. It
     * keeps only unlocked apps with rank 0 or more, sets their lockState to 0, and sorts them with
     * RankComparator. Example: ranks 2, -1 and 5, where the rank-5 app is already locked, leave
     * only the rank-2 app, so appCount is 1.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            apps.clear();
            AppInfoRepository manager = new AppInfoRepository(AntivirusApp.getInstance());
            manager.initPackageIds();

            ArrayList<AppInfo> items = manager.getRecommendApps();
            // When nothing loads, the app table is filled first and read again.
            if (items.size() == 0) {
                manager.initDatabase();
                items = manager.getRecommendApps();
            }
            int count = items.size();
            // AppLock is started before the loop asks AppLockCache whether each package is locked.
            AppLock.start(AntivirusApp.getInstance());
            for (int i = 0; i < count; i++) {
                AppInfo item = items.get(i);
                if (AppLockCache.getInstance().isLocked(item.packageName)) {
                    continue;
                }
                if (item.rank < 0) {
                    continue;
                }
                apps.add(item);
                item.lockState = 0;
            }
            appCount = apps.size();
            Collections.sort(apps, new RankComparator());
            if (!sorted) {
                sorted = true;
                updateViews(AntivirusApp.getInstance());
            }
        }
    };

    /**
     * Returns the view at once; its description and icons are filled in later, when loadTask
     * finishes.
     */
    @Override
    public View createView(Activity parent, BaseCard card, int index, EntranceType type) {
        view = LayoutInflater.from(parent).inflate(R.layout.app_lock_card, null);
        appLockTitle = (TextView) view.findViewById(R.id.acc_clean);
        description = (TextView) view.findViewById(R.id.description);
        appIcons[0] = (ImageView) view.findViewById(R.id.icon1);
        appIcons[1] = (ImageView) view.findViewById(R.id.icon2);
        appIcons[2] = (ImageView) view.findViewById(R.id.icon3);
        appIcons[3] = (ImageView) view.findViewById(R.id.icon4);
        appIcons[4] = (ImageView) view.findViewById(R.id.icon5);
        ThreadPool.execute(loadTask);
        return view;
    }

    /**
     * The description is set from apps.size() even when the list is empty, and then nothing else
     * changes. An app whose package cannot be found shows ic_launcher instead of its own icon.
     */
    final void updateViews(final Context context) {
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                description.setText(Html.fromHtml(context.getString(R.string.app_lock_card_sub_title, apps.size())));
                if (apps == null || apps.size() <= 0) {
                    return;
                }
                for (int i = 0; i < apps.size(); i++) {
                    // Stops after index 4, so at most the five highest-ranked apps get icons and
                    // the other slots keep their layout content.
                    if (i > 4) {
                        break;
                    }
                    AppInfo app = apps.get(i);
                    Drawable icon;
                    try {
                        icon = context.getPackageManager().getApplicationIcon(app.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        icon = AntivirusApp.getInstance().getResources().getDrawable(R.drawable.ic_launcher);
                        e.printStackTrace();
                    }
                    appIcons[i].setImageDrawable(icon);
                }
            }
        });
    }
}
