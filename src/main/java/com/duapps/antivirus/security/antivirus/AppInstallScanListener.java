/*
 * Receives scan callbacks for newly installed apps and turns each result into stored records,
 * notifications and a report screen. Items are matched to packages by their position in the list
 * given to the constructor. A package whose SHA-1 hex is in the blacklist database has its level
 * and threat details replaced by the blacklist entry. Each item is sent through the scan report,
 * then either cleared as safe or saved and escalated: to a report task on the thread pool, or, for
 * grade 2, to the blacklist notifier. The isDangerous flag set along the way decides at scan
 * completion whether the install toast and notification appear for the first package.
 */
package com.duapps.antivirus.security.antivirus;

import android.content.Context;

import com.daldato.library.notify.util.DigestUtils;
import com.daldato.library.DxLibrary;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.BlacklistNotifier;
import com.duapps.antivirus.base.InstallNotifier;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.blacklist.BlackResult;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.database.BlacklistDatabase;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanListener;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ThreatInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用安装时的App扫描监听器
 */ class AppInstallScanListener implements ScanListener {

    private Context context;
    /**
     * Indexed by the item number passed to onItemFound, so its order must match the order in which
     * the scanner reports items.
     */
    private List<String> packageNames = new ArrayList<String>();
    /**
     * Set once any item has been posted as a report task and never reset, so one such item
     * suppresses the install toast and notification for the whole scan.
     */
    private boolean isDangerous;
    /**
     * Reset at the start of each item's blacklist check, so it reflects only the item currently
     * handled.
     */
    private boolean hasThreat;
    private boolean autoReport;
    private boolean delayReport;

    /**
     * @param delayReport  扫描的应用结果是否需要延迟上报
     */
    public AppInstallScanListener(Context context, List<String> packageNames, boolean autoReport, boolean delayReport) {
        this.context = context;
        // The caller's list is copied, so later changes to it do not shift the index mapping; a
        // null list leaves this empty and every item is then ignored.
        this.packageNames = new ArrayList<String>();
        this.autoReport = autoReport;
        this.delayReport = delayReport;
        if (packageNames != null) {
            this.packageNames.addAll(packageNames);
        }
    }

    @Override
    public void onScanStarted() {
        // Stored before any item arrives, marking when the last app scan began.
        AppPreferences.setAvLastScanAppTime(context, System.currentTimeMillis());
    }

    @Override
    public void onCategoryStarted(int category) {

    }

    @Override
    public void onItemsFound(int category, List<ScanResultItem> items) {

    }

    @Override
    public void onItemFound(int category, int number, int total, ScanResultItem item) {
        AppScanResultItem scanResultItem = (AppScanResultItem) item;
        // Items whose number has no matching package are dropped, e.g. number 3 when there are two
        // package names.
        if (packageNames == null || number > packageNames.size() - 1) {
            return;
        }
        String packageName = packageNames.get(number);
        AppInfo appInfo = AppManager.getInstance().getAppInfo(packageName);
        if (AppScanUtils.hasPackageInfo(appInfo) && item.getLevel() >= 0) {
            // The rescan check decides whether the item must be saved; a blacklist hit below
            // overrides it to true.
            boolean needReport = AppScanUtils.needsRescan(AntivirusApp.getInstance(), item, appInfo, 1);

            List<String> unknownDescriptions = null;
            // Blacklist rows are keyed by the SHA-1 hex of the package name, not by the name
            // itself.
            String pkg = DigestUtils.sha1Hex(packageName);
            hasThreat = false;
            if (BlacklistDatabase.getInstance().hasPackageRow(pkg)) {
                BlackResult blackResult = BlacklistDatabase.getInstance().loadThreatDetail(pkg, true);
                item.setLevel(blackResult.getGrade());
                List<String> descs = blackResult.getRiskNames();
                unknownDescriptions = new ArrayList<String>();
                // Guarantees that a first ThreatInfo exists so the blacklist data can be written
                // into entry 0.
                if (item.getThreatInfos() == null) {
                    item.setThreatInfos(new ArrayList<ThreatInfo>());
                }
                if (item.getThreatInfos().isEmpty()) {
                    item.getThreatInfos().add(new ThreatInfo());
                }
                item.getThreatInfos().get(0).setKeys(new ArrayList<String>());//删掉之前遗留的数据

                // The list's toString brackets are stripped, so names [a, b] become "a, b".
                item.getThreatInfos().get(0).setName(blackResult.getVirusNames().toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                List<String> threatList = AppScanUtils.getThreatCategories();
                // Descriptions found in the known threat categories become keys of entry 0; the
                // rest are collected separately and saved alongside the result.
                for (String desc : descs) {
                    if (threatList.contains(desc)) {
                        if (item.getThreatInfos() != null) {
                            item.getThreatInfos().get(0).getKeys().add(desc);
                        }
                    } else {
                        unknownDescriptions.add(desc);
                    }
                }

                // Grade 2 sets hasThreat for this item only.
                if (2 == blackResult.getGrade()) {
                    hasThreat = true;
                }
                needReport = true;
            }

            // Every item with package info and a non-negative level is reported here, whether it
            // turns out safe or not.
            AppScanUtils.reportOverseaScan(context, Arrays.asList(new AppScanResultItem[]{scanResultItem}), true);
            if (!needReport) {
                // A clean result removes any stored result for this package.
                AntivirusDatabase.getInstance(context).removeScanResultByPackage(packageName);

                if (!autoReport) {
                }
                if (AppPreferences.isAvAutoScanNewApp()) {
                    AVMonitorInstallReportActivity.showSafeNotification(context, appInfo.getLabel());
                }
            } else {
                if (!AppPreferences.isAvAppHasScanned(context)) {
                    AppPreferences.setAvAppHasScanned(context);
                }

                AntivirusDatabase.getInstance(context).saveScanResult(packageName, 1, item,
                        unknownDescriptions);
                if (!hasThreat) {
                    // With delayReport the report launch waits 30 seconds (30 * 1000 ms);
                    // otherwise it is queued at once.
                    if (delayReport) {
                        ThreadPool.postDelayed(new DelayedInstallReportTask(item), 30 * 1000);
                    } else {
                        ThreadPool.post(new DelayedInstallReportTask(item));
                    }
                    isDangerous = true;
                } else {
                    // Grade 2 items skip the report task and leave isDangerous unchanged, going
                    // only to the blacklist notifier.
                    BlacklistNotifier.getInstance().notifyBlacklisted(DxLibrary.getContext(), scanResultItem);
                }
            }
        }
    }

    @Override
    public void onCategoryFinished(int category) {

    }

    @Override
    public void onCategoryCancelled(int category) {

    }

    @Override
    public void onScanCompleted() {
        Logger.logDebug("AVMonitorInstallReportActivity", "isDangerous=" + isDangerous);
        // Runs only when no item was posted as a report task; only the first package name is used
        // for the toast and the notification.
        if (!isDangerous && packageNames.size() > 0) {
            if (AppPreferences.isAvAutoScanNewApp()) {
                AVMonitorInstallReportActivity.showInstallToast(packageNames.get(0));
            }
            InstallNotifier.notifyInstalled(AntivirusApp.getInstance(), packageNames.get(0));
        }
    }

    @Override
    public void onScanCancelled() {

    }
}
