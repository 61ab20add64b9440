/*
 * Drives the app-update dialogs for one Activity around UpdateManager. A check runs on a
 * background thread. UpdateManager answers through the CheckCallback methods, which only post
 * messages to UpdateHandler, so every dialog is built on the handler's thread. Each result dialog
 * first dismisses the checking spinner. The update dialog's OK button enters startUpdateFlow,
 * which downloads, installs or opens the first launchable intent from getMarketIntents. The
 * handler is built in a field initializer with the default Handler constructor, so the checker
 * must be created on a thread that has a Looper.
 */
package com.duapps.antivirus.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.daldato.appupdate.UpdateManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.CommonDialog;
import com.duapps.search.ui.view.LoadingDialog;
import com.duapps.antivirus.handler.FileSizeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查应用更新
 */
public class UpdateChecker implements UpdateManager.CheckCallback {
    UpdateManager updater;
    private Activity activity;
    /* 检查更新的dialog */
    private Dialog checkingDialog;
    /**
     * Static, so one flag is shared by all checkers: onCheckCancelled sets it and resetCancelled
     * clears it.
     */
    private static boolean cancelled = false;
    private UpdateListener listener = null;
    /**
     * Holds the last dialog shown by this checker.
     */
    private Dialog alertDialog;
    private UpdateHandler handler = new UpdateHandler(this);

    /**
     * Private, so instances come from checkForUpdate. The UpdateManager is looked up with the
     * application context rather than with the Activity.
     */
    private UpdateChecker(Activity activity, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        updater = UpdateManager.getInstance(this.activity.getApplicationContext());
    }

    public static void resetCancelled() {
        cancelled = false;
    }

    private void showCheckingDialog() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(R.string.update_msg_checking_updates);
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the loading dialog also calls the updater's cancelCheck(), so the running check
                // stops as well as the spinner.
                updater.cancelCheck();
            }
        });
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // 不允许检查更新时显示search键
                    return true;
                }
                // Other keys, back included, are left unconsumed, so the dialog can still be
                // cancelled.
                return false;
            }
        });
        dialog.show();
        // Kept so that a later result dialog can dismiss the spinner.
        checkingDialog = dialog;
    }

    private void dismissCheckingDialog() {
        if (checkingDialog != null) {
            checkingDialog.dismiss();
            checkingDialog = null;
        }
    }

    /**
     * The failure dialog's retry button calls this again, so each retry shows a new spinner and
     * starts a new thread.
     */
    final void startBackgroundCheck() {
        //显示检查更新的窗口
        showCheckingDialog();
        // The check runs off the calling thread, and its result comes back through onCheckFailed(), onNoUpdate() or
        // onUpdateAvailable().
        Thread t = new Thread() {
            @Override
            public void run() {
                // 检查更新会在onUpdateAvailable().onNoUpdate()回调,
                // 通知用户
                updater.check(UpdateChecker.this);
            }
        };
        t.start();
    }

    private void startUpdateFlow(int type) {
        // When isDownloaded() is false nothing is launched and the listener is told the update was not
        // cancelled.
        if (!updater.isDownloaded()) {
            updater.startDownload();
            notifyListener(type, false);
            return;
        }
        List<Intent> patchList = updater.getMarketIntents();
        // 过滤不能被启动的apk
        patchList = filterInstallable(patchList);
        // Type 2, or no launchable entries left, sends the flow back to the updater, which
        // installs the downloaded APK.
        if (type == 2 || patchList.isEmpty()) {
            updater.install();
            notifyListener(type, false);
            return;
        }

        // Only the first filtered intent is used. Its package is reported under "pkg" with event
        // "cm" before the activity starts, and the listener is not notified on this path.
        Intent patch = patchList.get(0);
        // 上报后启动第一个可用的Intent
        Map<String, String> data = new HashMap<String, String>();
        data.put("pkg", patch.getPackage());
        updater.reportEvent("cm", data);
        activity.startActivity(patch);
    }

    /**
     * 从差额包里，过滤出可执行操作的size为2的差额包列表
     */
    private List<Intent> filterInstallable(List<Intent> patchList) {
        // Keeps at most two entries, in list order. Non-null intents that no activity resolves are
        // skipped, while null entries bypass the check and are kept. With A unresolvable and B, C,
        // D resolvable, the result is [B, C].
        List<Intent> list = new ArrayList<Intent>(3);
        int max = 2;
        int num = 0;
        for (Intent patch : patchList) {
            if (patch != null) {
                ResolveInfo info = activity.getPackageManager().resolveActivity(patch,
                        0);
                if (info == null) {
                    continue;
                }
            }
            list.add(patch);
            if (++num == max) {
                break;
            }
        }
        return list;
    }

    @Override
    public void onCheckFailed() {
        // Posts message 1 so that the failure dialog is built on the handler's thread, not on the
        // check thread.
        handler.sendEmptyMessage(1);
    }

    final void showCheckFailed() {
        // Does nothing, not even dismissing the spinner, when the activity is finishing, so no
        // dialog is attached to a closing window.
        if (!activity.isFinishing()) {
            dismissCheckingDialog();
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle(R.string.update_title_checking_failure);

            dialog.setMessage(R.string.update_msg_network_busy);
            dialog.setOkButton(R.string.update_retry, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 再次重新检查更新
                    startBackgroundCheck();
                }
            }, 1);
            dialog.setCancelButton(0, null, 0);
            dialog.show();
            alertDialog = dialog;
        }
    }

    @Override
    public void onNoUpdate() {
        //no update
        Log.e("descriptiondescription","onNoUpate");
        // Message 2 leads to showNoUpdate on the handler's thread.
        handler.sendEmptyMessage(2);
    }

    final void showNoUpdate() {
        if (!activity.isFinishing()) {
            dismissCheckingDialog();
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle(R.string.main_avtivity_update);
            dialog.setMessage(R.string.update_msg_no_updates);
            dialog.setOkButton(0, new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, 1);
            dialog.setCancelButton(0, null, 0);
            dialog.show();
            alertDialog = dialog;
        }
    }

    @Override
    public void onUpdateAvailable(int type, String description, String updateTime, int isIncrment, Map<String, String> map) {
        //发送消息
        Log.e("descriptiondescription","onUpdateAvailable");
        // Reports "dl-ck" before the dialog is queued. fromBackground is passed as false here, so
        // mandatory is false for updates found by a live check.
        updater.reportEvent("dl-ck");
        sendUpdateMessage(type, description, updateTime, isIncrment, map, false);
    }

    private void checkPendingUpdate(boolean fromBackground) {
        // The argument order shifts the fields. versionName lands in the description parameter and
        // becomes UpdateInfo.version, description lands in updateTime and becomes
        // UpdateInfo.description, and priority becomes the type.
        com.daldato.appupdate.UpdateInfo pending = updater.getUpdateInfo();
        if (pending != null) {
            sendUpdateMessage(pending.priority, pending.versionName, pending.description, pending.increment, pending.extras,
                    fromBackground);
        }
    }

    /**
     * Unlike startBackgroundCheck, this only shows an update that UpdateManager already holds.
     * fromBackground becomes UpdateInfo.mandatory.
     */
    public static void checkForUpdate(Activity activity,
            boolean fromBackground, UpdateListener listener) {
        UpdateChecker checker = new UpdateChecker(activity, listener);
        // A pending update is shown only if getUpdateInfo() returns one; otherwise nothing happens.
        checker.checkPendingUpdate(fromBackground);
    }

    private void sendUpdateMessage(int type, String description, String updateTime,
            int isIncrment, Map<String, String> map, boolean fromBackground) {
        UpdateInfo info = new UpdateInfo();
        // UpdateInfo.type is the type argument, and that is the value startUpdateFlow later gets.
        info.type = type;
        info.version = description;
        // A size that parses to 0 is turned into 2 MB by parseFileSize.
        info.fileSize = parseFileSize(map.get("update-file-size"));
        info.description = updateTime;
        info.mandatory = fromBackground;

        // what 3 tells UpdateHandler to call showUpdateDialog with obj as the UpdateInfo.
        Message m = Message.obtain();
        m.obj = info;
        m.what = 3;
        handler.sendMessage(m);
    }

    void showUpdateDialog(final UpdateInfo info) {
        if (!activity.isFinishing()) {
            dismissCheckingDialog();
            // The title string is filled with the app name, the version and the formatted size,
            // and the description follows after a blank line.
            String title = activity.getString(R.string.update_msg_normal_update,
                    activity.getString(R.string.app_name), info.version,
                    FileSizeFormatter.formatSize(info.fileSize));
            CommonDialog d = new CommonDialog(activity);
            d.setTitle(R.string.update_title_update_tip);

            d.setMessage(title + "\n\n" + info.description);
            d.setOkButton(R.string.main_avtivity_update, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the stored type straight on, so type 2 always goes to install once
                    // the update is downloaded.
                    startUpdateFlow(info.type);
                }
            });

            // Types 1 and 2 get no cancel button. Other types get one that postpones and reports
            // cancel=true, and only then can mandatory preselect button 1.
            if (info.type != 1 && info.type != 2) {

                d.setCancelButton(R.string.common_cancel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 暂不升级
                        updater.postpone();
                        notifyListener(info.type, true);
                    }
                }, 1);
                if (info.mandatory) {
                    d.selectButton(1);
                }
            }

            // Cancelling the dialog, for example with back, also postpones and reports
            // cancel=true, for every type including 1 and 2.
            d.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    updater.postpone();
                    notifyListener(info.type, true);
                }
            });

            d.show();
            alertDialog = d;
        }
    }

    final void notifyListener(int type, boolean cancel) {
        // The listener is optional; when it is null, results are dropped.
        if (listener != null) {
            listener.onUpdateAction(type, cancel);
        }
    }

    @Override
    public void onCheckCancelled() {
        cancelled = true;
    }


    public static long parseFileSize(String fileSize) {
        long size = FileSizeFormatter.parseLongOrDefault(fileSize, 0L);
        // Example: a size that parses to 0 becomes 2 * 1024 * 1024 = 2,097,152 bytes, so the
        // dialog never shows a zero size.
        if (size == 0) {
            // if update file size is unknow, still set it to a meaningful value
            // 2M
            size = 2 * 1024 * 1024;
        }
        return size;
    }
}
