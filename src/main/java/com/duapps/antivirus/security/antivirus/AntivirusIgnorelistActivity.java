/*
 * Lists the packages in AntivirusDatabase's trust list, loaded in the background by a
 * support-library loader. onCreate shows a loading view, attaches an empty adapter and starts the
 * loader, and onResume and the trust add and remove callbacks restart it. Each background load
 * also fills iconCache and itemCache per package. onLoadFinished then hands the entries to the
 * adapter and swaps the loading view for the list.
 */
package com.duapps.antivirus.security.antivirus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.DXEmptyView;
import com.duapps.antivirus.base.DXLoadingInside;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.security.AsyncDataLoader;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.database.DatabaseListener;
import com.duapps.antivirus.security.antivirus.database.TrustEntry;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.ignorelist.IgnoreList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 病毒扫描的忽略列表界面
 */
public class AntivirusIgnorelistActivity extends SingleInstanceActivity implements LoaderManager.LoaderCallbacks<List<TrustEntry>>, DatabaseListener {

    /**
     * Loader id shared by initLoader, restartLoader and the switch in onCreateLoader; only this id
     * yields a loader.
     */
    private static final int LOADER_IGNORE_LIST = 0xCAFE0001;
    private ListView listView;
    private View loadedContentView;
    private DXLoadingInside loadingView;
    private IgnoreListAdapter adapter;
    private DXEmptyView emptyView;

    /**
     * Both maps are keyed by package name and written on the loader's background thread; entries
     * from earlier loads remain unless a later load overwrites them.
     */
    HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
    HashMap<String, ScanResultItem> itemCache = new HashMap<String, ScanResultItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_ignore_list);
        TitleBar titleBar = TitleBar.create(this, R.id.titlebar);
        titleBar.setTitleRes(R.string.ignore_list)
                .setBackListener(this);

        loadingView = (DXLoadingInside) findViewById(R.id.loading);
        loadedContentView = findViewById(R.id.loaded_content_view);

        listView = (ListView) loadedContentView.findViewById(android.R.id.list);
        emptyView = (DXEmptyView) loadedContentView.findViewById(android.R.id.empty);
        // The list shows emptyView whenever the adapter holds no entries.
        listView.setEmptyView(emptyView);
        emptyView.setContent(R.drawable.dx_empty_view_nothing, R.string.ignore_summary);

        // The loading view stays visible until the first onLoadFinished swaps it for the content.
        loadingView.setVisibility(View.VISIBLE);
        loadedContentView.setVisibility(View.GONE);

        adapter = new IgnoreListAdapter(this, this, new ArrayList<TrustEntry>());
        listView.setAdapter(adapter);
        getSupportLoaderManager().initLoader(LOADER_IGNORE_LIST, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so trust changes made elsewhere appear. On first
        // start this follows the initLoader call in onCreate and restarts that load.
        getSupportLoaderManager().restartLoader(LOADER_IGNORE_LIST, null, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public Loader<List<TrustEntry>> onCreateLoader(int id, Bundle args) {
        // Any other id falls through and returns null.
        switch (id) {
            case LOADER_IGNORE_LIST:
                return new AsyncDataLoader<List<TrustEntry>>(this) {
                    @Override
                    public List<TrustEntry> loadInBackground() {
                        return loadIgnoreList();
                    }

                    // For each trusted package, looks up its stored scan result and installed app
                    // info and caches the result and an icon. It returns the trust list it read,
                    // in the same order.
                    public List<TrustEntry> loadIgnoreList() {
                        AppManager.getInstance();
                        List<TrustEntry> trustEntries = AntivirusDatabase.getInstance(AntivirusIgnorelistActivity.this).getTrustList();
                        for (TrustEntry trustEntry : trustEntries) {
                            String packageName = trustEntry.getPackageName();
                            ScanResultItem item = AntivirusDatabase.getInstance(AntivirusIgnorelistActivity.this).getScanResultByPackage(packageName);
                            AppInfo appInfo = null;
                            if (item != null) {
                                appInfo = AppManager.getInstance().findAppInfo(item.getPackageName());
                                // The cached result's level is set to 1 when the app is no longer
                                // found or AppScanUtils reports that no rescan is needed;
                                // otherwise the stored level is kept.
                                if (appInfo == null || !AppScanUtils.needsRescan(AntivirusApp.getInstance(), item, appInfo, 1)) {
                                    item.setLevel(1);
                                }
                                itemCache.put(packageName, item);
                            }
                            // appInfo stays null when the package has no stored scan result, so
                            // such packages get no app icon from this step.
                            if (appInfo != null) {
                                iconCache.put(trustEntry.getPackageName(), appInfo.getIcon());
                            }
                            // An icon from IgnoreList is put after the app icon, so it replaces
                            // the app icon for that package; a null icon leaves the earlier entry.
                            if (IgnoreList.getInstance().isIgnored(packageName)) {
                                Drawable icon = IgnoreList.iconFor(packageName);
                                if (icon != null) {
                                    iconCache.put(packageName, icon);
                                }
                            }
                        }
                        return trustEntries;
                    }
                };
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<TrustEntry>> loader, List<TrustEntry> data) {
        // Replace the entries first, then hide the loading view and show the list.
        adapter.replaceItems(data);
        loadingView.setVisibility(View.GONE);
        loadedContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<TrustEntry>> loader) {
    }

    @Override
    public void onTrustAdded(String packageName) {
        // Any change to the trust records reloads the whole list.
        getSupportLoaderManager().restartLoader(LOADER_IGNORE_LIST, null, this);
    }

    @Override
    public void onTrustRemoved(String packageName) {
        getSupportLoaderManager().restartLoader(LOADER_IGNORE_LIST, null, this);
    }

    /**
     * Changes to scan results do not trigger a reload.
     */
    @Override
    public void onResultAdded(int type, String packageName) {

    }

    @Override
    public void onResultRemoved(int type, String packageName) {

    }
}
