/*
 * Collects packages reported as blacklisted and shows one notification for all of them, replaced
 * under a fixed id on each new find. notifyBlacklisted adds the package to a shared set, and the
 * set's size picks the tap target: one package opens its detail page, more open the main screen
 * with every name joined. Dismissing the notification sends a broadcast that DismissReceiver turns
 * into clear(), and reportClick drops one package, so the count starts over or shrinks.
 */
package com.duapps.antivirus.base;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.widget.RemoteViews;

import com.duapps.antivirus.R;
import com.duapps.antivirus.security.antivirus.AntivirusMainActivity;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.ui.fragment.VirusDetailActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Show notification if blacklist apps are found.
 */
@SuppressLint("NewApi")
public class BlacklistNotifier implements PackageChangeListener {
    /**
     * Created lazily by getInstance and shared by the receiver and the package-change callbacks.
     */
    private static BlacklistNotifier instance;
    /**
     * Package names flagged since the last clear. It is a set, so repeated reports of one package
     * count once.
     */
    private Set<String> blacklistedPkgs = new HashSet<String>();

    public static BlacklistNotifier getInstance() {
        if (instance == null) {
            instance = new BlacklistNotifier();
        }

        return instance;
    }

    /**
     * A null item returns before anything is added or shown.
     */
    public void notifyBlacklisted(Context context, AppScanResultItem item) {
        if (item == null) {
            return;
        }

        final String pkgName = item.getPackageName();
        if (!blacklistedPkgs.contains(pkgName)) {
            blacklistedPkgs.add(pkgName);
        }

        // register listener to reset state
        PackageChangeReceiver.registerListener(this);

        // report
        AppScanUtils.buildShowEvent(context, item.getPackageName());
        /******** 操作点击事件跳转页面 models**************/
        Intent intent = new Intent();
        // Checked after the add, so the first package gives size 1 and the detail page, and a
        // second distinct package switches the target to the main screen.
        if (blacklistedPkgs.size() > 1) {
            // 对于多个黑名单，跳转到完整客户端
            intent.setClass(context, AntivirusMainActivity.class);
            intent.putExtra("enter_from", "enter_from_isblacklist_find_ant_notifi");
            // 把包名列表拼到一起
            StringBuilder pkgList = new StringBuilder();
            // Comma-joins the set. For example {a, b} gives "a,b" or "b,a", since HashSet order is
            // not fixed.
            boolean first = true;
            for (String pkg : blacklistedPkgs) {
                if (!first) {
                    pkgList.append(",");
                  }
                pkgList.append(pkg);
                first = false;
            }

            intent.putExtra("extra_pkgs", pkgList.toString());
        } else {
            // 对于单个黑名单，跳转到扫描结果详情页
            intent.setClass(context, VirusDetailActivity.class);
            Bundle argument = new Bundle();
            argument.putParcelable("extra_virus_detail_item", item);
            argument.putInt("extra_virus_detail_from_type", 3);
            intent.putExtra("argument", argument);
        }

        // 点击事件,空Activity中转
        TaskStackBuilder builder = TaskStackBuilder.create(context);
        // Builds the back stack from EmptyActivity's declared parents, then puts the target intent
        // on top.
        builder.addParentStack(EmptyActivity.class);
        builder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and rewrites its
        // extras, so a tap carries the latest package list or item.
        PendingIntent pendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.dxopt_icon;

        // Auto-cancel removes the notification once it is tapped.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

            notification.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_low_risk_blacklist_layout);
            // The title shows the set size as a string, for example "2" when two packages are
            // held.
            notification.contentView.setTextViewText(R.id.app_pkgname_inbalcklist_title,
                    Html.fromHtml(context.getString(R.string.function_low_risk_in_blacklist_title, "" + blacklistedPkgs.size())));
            notification.contentView.setTextViewText(R.id.app_pkgname_inbalcklist_detail,
                    Html.fromHtml(context.getString(R.string.function_low_risk_in_blacklist_detail)));
        // 通知被清除时发送的广播
        final String ACTION_CMD_RECEIVER = "com.duapps.antivirus.action.CMDRECIVER";
        Intent deleteIntent = new Intent(ACTION_CMD_RECEIVER);
        deleteIntent.putExtra("cmd", 301);
        // Request code 301 with FLAG_CANCEL_CURRENT builds a fresh broadcast each time; the cmd
        // extra 301 is the value DismissReceiver checks for.
        notification.deleteIntent = PendingIntent.getBroadcast(AntivirusApp.getInstance(),
                301, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;

        // The fixed id 441 makes each call replace the previous notification rather than add
        // another.
        nm.notify(441, notification);
    }

    /**
     * 清理状态
     */
    public void clear() {
        blacklistedPkgs.clear();
    }

    /**
     * The notification's delete broadcast (cmd 301): a dismissed notification starts its count anew.
     */
    public static class DismissReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other cmd value, or a missing extra read as -1, leaves the set as it is.
            if (intent.getIntExtra("cmd", -1) == 301) {
                getInstance().clear();
            }
        }
    }

    @Override
    public void reportShow(Context context, String pkgName, int virusType) {
    }

    /**
     * Drops only this package, so a later notification counts one fewer.
     */
    @Override
    public void reportClick(Context context, String pkgName, int virusType) {
        // 移除黑名单中的数据
        blacklistedPkgs.remove(pkgName);
    }

    @Override
    public void reportCancel(Context context, String pkgName, int virusType) {
    }
}
