/*
 * Shows a report dialog for the scan result of a newly installed app, and offers static entry
 * points that start such scans. launchReport puts a ScanResultItem into the "monitor_virus_apps"
 * extra, and onCreate and onNewIntent pass each intent to handleIntent. handleIntent stores
 * results of types 3 and 4 through CoreDataSource and, when scanning of new apps is enabled,
 * pushes a new dialog onto dialogStack. Each dialog's dismiss listener removes it from that stack
 * and finishes the activity once the stack is empty. The static methods drop unscannable packages
 * and hand the rest to a HandlerScanTask with an AppInstallScanListener; the single-app checks
 * also skip scanning while the debug-mode flag is set.
 */
package com.duapps.antivirus.security.antivirus;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.InstallReportDialog;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPackageUtils;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NotificationHelper;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.scanner.HandlerScanTask;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.ui.fragment.ToastHelper;
import com.evsavel.duprivacylock.c.CoreDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 检测到新安装应用的提示activity
 */
public class AVMonitorInstallReportActivity extends Activity {
    /**
     * Dialogs opened by handleIntent and not yet dismissed; the dismiss listener in
     * showReportDialog removes each one, and when none remain the activity finishes.
     */
    Stack<InstallReportDialog> dialogStack = new Stack<InstallReportDialog>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(AVMonitorInstallReportActivity.class.getSimpleName(), "onCreate" + getIntent().toString());
        // The launching intent takes the same path as later intents delivered to onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * The "monitor_virus_apps" extra must hold a ScanResultItem, because its type and package name
     * are read without a null check.
     */
    private void handleIntent(Intent intent) {
        final ScanResultItem item = intent.getParcelableExtra("monitor_virus_apps");
        // Types 3 and 4 are both stored through CoreDataSource; any other type, such as 2, is not
        // stored and can only be shown in the dialog.
        switch (item.getType()) {
            case 3:
                CoreDataSource.getInstance(this).addResult(item);
                break;
            case 4:
                CoreDataSource.getInstance(this).addResult(item);
                break;
            default:
                break;
        }
        // With scanning of new apps turned off, no dialog is shown and the activity closes at
        // once.
        if (AppPreferences.isAvAutoScanNewApp()) {
            // A dialog still open for the same package is dismissed so the newer result replaces
            // it, and its dismiss listener takes it off the stack.
            for (InstallReportDialog dialog : dialogStack) {
                if (dialog.getScanResult().getPackageName().equals(item.getPackageName())) {
                    dialog.dismiss();
                }
            }
            dialogStack.push(showReportDialog(item));
        } else {
            finish();
        }

    }

    /**
     * Builds and shows one dialog for the item and returns it for the caller to track. The show,
     * uninstall and cancel actions each report their own metric for types 2, 3 and 4, and report
     * nothing for other types.
     */
    private InstallReportDialog showReportDialog(final ScanResultItem item) {

        final InstallReportDialog dialog = new InstallReportDialog(this, item);
        // Touches outside the dialog do not close it, so it stays open until one of its actions or
        // another dismissal closes it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setUninstallListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uninstall path: close the dialog, update the two preference flags, report the
                // metric, then request removal of the package.
                dialog.dismiss();

                AppPreferences.setAvHasNewInSecurity(AVMonitorInstallReportActivity.this, false);
                AppPreferences.setGameUsed(AVMonitorInstallReportActivity.this, true);
                switch (item.getType()) {
                    case 2:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfrlcu", 1);
                        break;
                    case 3:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfrcu", 1);
                        break;
                    case 4:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfvcu", 1);
                        break;
                    default:
                        break;
                }
                uninstallApp(item.getPackageName());
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and reports the metric; the package stays
                // installed.
                dialog.dismiss();

                switch (item.getType()) {
                    case 2:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfrlcc", 1);
                        break;
                    case 3:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfrcc", 1);
                        break;
                    case 4:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfvcc", 1);
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                switch (item.getType()) {
                    case 2:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfrld", 1);
                        break;
                    case 3:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfrd", 1);
                        break;
                    case 4:
                        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pop_diolag", "pdfvd", 1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Keeps dialogStack in step with the dialogs on screen; closing the last one finishes this
        // activity, which sets no layout of its own.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogStack.remove(dialog);
                if (dialogStack.isEmpty()) {
                    finish();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    final void uninstallApp(String packageName) {
        AppPackageUtils.uninstallPackage(this, packageName, true);
    }

    /**
     * A further intent delivered to the running instance is handled like the first one, adding
     * another dialog on top of any still open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo(AVMonitorInstallReportActivity.class.getSimpleName(), "onNewIntent" + intent.toString());
        handleIntent(intent);
    }


    /**
     * Toast for packages the check methods do not scan; empty names and the app's own package
     * produce no toast. The label from AppManager is used, and it falls back to the package name
     * when the label is empty, so "com.example.game" with no label is shown by that name.
     */
    static void showInstallToast(String packageName) {
        if (TextUtils.isEmpty(packageName) || "com.duapps.antivirus".equals(packageName)) {
            return;
        }
        Context context = AntivirusApp.getInstance();
        AppInfo appInfo = AppManager.getAppInfo(packageName);
        String label = appInfo.getLabel();
        if (TextUtils.isEmpty(label)) {
            label = packageName;
        }
        ToastHelper.makeToast(context, context.getString(R.string.install_protect_toast, label), Toast.LENGTH_LONG).show();
    }

    /**
     * 检测单个新安装的app
     */
    public static void checkInstalledApp(Context context, String packageName) {
        // Packages rejected by AppScanUtils get only the install toast and are never scanned.
        if (!AppScanUtils.isScannableApp(context, packageName)) {
            showInstallToast(packageName);
            return;
        }
        // Scans without the reminder flag; checkInstalledAppAndRemind differs only by passing true
        // here.
        scanIfIdle(context, Arrays.asList(packageName), false);
    }

    /**
     * 检测单个新安装的app，并在有结果的时候提示dialog
     */
    public static void checkInstalledAppAndRemind(Context context, String packageName) {
        if (!AppScanUtils.isScannableApp(context, packageName)) {
            showInstallToast(packageName);
            return;
        }
        scanIfIdle(context, Arrays.asList(packageName), true);
    }

    /**
     * 忽略
     */
    public static void ignoreApp(Context context, String packageName) {
        // The app's own package is never removed from the trust records; any other name is passed
        // to removeTrust.
        if (context.getPackageName().equals(packageName)) {
            return;
        }
        AntivirusDatabase.getInstance(context).removeTrust(packageName);
    }

    /**
     * 扫描多个应用
     */
    public static void scanAppsAndReport(Context context, List<String> packageNames) {
        // Null or empty input does nothing. Unscannable names are dropped, so three names with one
        // scannable give a one-item scan, and no scan starts if none pass. Unlike the single-app
        // checks, this path ignores the debug-mode flag and passes true for both flags.
        if (packageNames == null || packageNames.isEmpty()) {
            return;
        }
        List<String> targets = new ArrayList<String>();
        for (String packageName : packageNames) {
            if (AppScanUtils.isScannableApp(context, packageName)) {
                targets.add(packageName);
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        scanApps(context, targets, true, true);
    }

    public static void launchReport(Context context, ScanResultItem results, int scanType) {
        Intent launch = new Intent(context, AVMonitorInstallReportActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the
        // application context.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch.putExtra("scan_type", scanType);
        launch.putExtra("monitor_virus_apps", results);
        context.startActivity(launch);
    }

    private static void scanIfIdle(Context context, List<String> packageNames, boolean showToast) {
        // While the debug-mode flag is set, the scan is skipped and only a debug message is
        // logged; otherwise the scan runs with report set to false.
        if (AntivirusApp.getInstance().getDebugMode() == true) {
            Logger.logDebug(AVMonitorInstallReportActivity.class.getSimpleName(), "当前正在前台扫描，实时保护扫描不进行扫描");
        } else {
            scanApps(context, packageNames, showToast, false);
        }
    }

    private static void scanApps(final Context context, List<String> packageNames, boolean showToast, boolean report) {
        // The guard is repeated here because scanIfIdle passes its list on without checking it.
        if (packageNames == null || packageNames.isEmpty()) {
            return;
        }
        // The scan runs on a pool thread and reports to the listener on this thread.
        HandlerScanTask scanTask = new HandlerScanTask(packageNames);
        // The listener receives the same package list together with the showToast and report
        // flags.
        scanTask.start(new AppInstallScanListener(context, packageNames, showToast, report));
    }

    /**
     * Posts a notification whose message names the package as scanned and safe, with the app name
     * as title, then removes it three seconds later.
     */
    static void showSafeNotification(final Context context, String packageName) {
        String appName = context.getString(R.string.app_name);
        String message = context.getString(R.string.new_install_scanned_is_safe, packageName);
        Intent intent = new Intent();
        // The PendingIntent wraps an empty Intent with request code 0. FLAG_IMMUTABLE is required
        // for PendingIntents on newer Android releases, and FLAG_UPDATE_CURRENT updates an
        // existing matching PendingIntent rather than creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.showNotification(context, message, appName, message,
                pendingIntent, 29);
        // The cancel uses the same id, 29, as the notification just shown, so it removes that
        // notification after 3000 ms; any other notification posted with id 29 in that window
        // would be cancelled too.
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.cancel(context, 29);
            }
        }, 3000);
    }
}
