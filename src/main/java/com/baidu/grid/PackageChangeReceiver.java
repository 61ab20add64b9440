/*
 * Reacts to package broadcasts to attribute new installs to earlier grid activity. onReceive
 * routes removals to an empty handler and additions to onPackageAdded, which ignores replacements
 * and then checks three sources from GridPreferences in order: the shortcut map, the recommend
 * click info and the optimize recommend click. A shortcut match with a recent special entry
 * reports and returns early. Otherwise the later two checks can both report for the same package.
 * Each attribution counts only if its stored click time is positive and less than an hour old.
 */
package com.baidu.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.common.download.AdData;
import com.baidu.grid.dataconfig.GridConfigHelp;
import com.baidu.grid.report.GridReportHelper;
import com.baidu.grid.shortcut.CreateShortCutIntentListener;
import com.baidu.grid.shortcut.ShortCutInfo;
import com.baidu.grid.shortcut.ShortCutUtils;
import com.baidu.poll.PollerHolder;

import java.net.URI;
import java.util.Map;

/**
 * 接收应用变化广播
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public PackageChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            // TextUtils.equals tolerates a null action, which matches neither branch.
            if(TextUtils.equals(action,Intent.ACTION_PACKAGE_REMOVED)){
                onPackageRemoved(context,intent);
            } else if(TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)){
                onPackageAdded(context, intent);
            }
        }
    }


    /**
     * On package removed.
     *
     * @param context the context
     * @param intent the intent
     */
    public void onPackageRemoved(final Context context, final Intent intent) {

    }

    /**
     * 安装完成之后
     * 1.抽屉 应用下载和安装归因
     * 2.桌面 应用下载和安装归因
     * 3.优化的应用推荐 应用下载和安装归因
     *
     * @param context the context
     * @param intent the intent
     */
    public void onPackageAdded(final Context context, final Intent intent) {
        // EXTRA_REPLACING is true when an already-installed app is updated, so only fresh installs
        // are attributed.
        if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // The data string has the form "package:<name>"; its scheme-specific part is the bare
            // package name.
            final String packageName = URI.create(intent.getDataString())
                    .getSchemeSpecificPart();
            if(TextUtils.isEmpty(packageName)){
                return ;
            }
            //2.桌面 应用下载和安装归因
            Map<String, ShortCutInfo> map = GridPreferences.getShortCutMap(context);
            if(map.containsKey(packageName)){
                        // The shortcut for the now-installed package is deleted. The listener
                        // ignores both outcomes, so the special-entry check below runs either way.
                        ShortCutUtils.deleteShortCut(context, map.get(packageName), new CreateShortCutIntentListener() {
                            @Override
                            public void success() {

                            }

                            @Override
                            public void failed() {

                            }
                        });
                        String specialgridentry = GridPreferences.getSpecialGridEntry(context);
                        long clicktime = GridPreferences.getSpcialGridClickTime(context);
                        // 60*60*1000 ms is one hour. Example: a click stored at time T is
                        // attributed only to installs seen before T + 3,600,000 ms.
                        if(!TextUtils.isEmpty(specialgridentry) && clicktime >0L && (System.currentTimeMillis() - clicktime ) < 60*60*1000L){//特殊应用
                            GridReportHelper.reportDeskTopInstall(GridLibrary.mSpecialGridSid,packageName);
                            // Clearing the entry and the time means a later install cannot be
                            // attributed to the same special click.
                            GridPreferences.setSpecialGridInfo(context,"",0L);
                            return;
                        }
            }
            //1.抽屉 应用下载和安装归因
            AdData clickinfo = GridPreferences.getRecommendClickInfo(context);
            // packageName is non-empty here, and the stored info must name the same package for
            // the detail-page path to apply.
            if(clickinfo !=null && packageName.equals(clickinfo.pkgName)){
                        long clicktime = GridPreferences.getRecommendPageClickTime(context);
                        if(clicktime >0L && (System.currentTimeMillis() - clicktime ) < 60*60*1000L){
                            // Replaces the stored show count for this slot and package with the
                            // count from GridConfigHelp.
                            int i = GridConfigHelp.getShowCount(clickinfo.sid,clickinfo.pkgName);
                            GridPreferences.setAlreadyShowCount(context,clickinfo.sid,clickinfo.pkgName,i);
                            GridReportHelper.reportDetailPageInstall(clickinfo);
                            // An install attributed to the notification slot also triggers an
                            // immediate poll, but only when a Poller is available.
                            if(clickinfo.sid == GridLibrary.mNotifiSid && PollerHolder.getPoller() !=null){
                                PollerHolder.getPoller().poll();
                            }

                        }
            }
            //3.优化的应用推荐 应用下载和安装归因
            String pkgname = GridPreferences.getOptimizeRecommendPkg(context);
            // getOptimizeRecommendPkg returns "" when no click was stored, and packageName is
            // non-empty, so the check cannot match without a stored click.
            if(pkgname.equals(packageName)){
                long clicktime = GridPreferences.getOptimizeRecommendClickTime(context);
                if(clicktime > 0 && System.currentTimeMillis() - clicktime < 60*60*1000L){
                    String resourcetype = GridPreferences.getOptimizeRecommendResourceType(context);
                    GridReportHelper.reportOptimizeRecommendInstall(GridLibrary.mOptimizedRecommendSid,pkgname,resourcetype);
                }
            }

        }
    }
}
