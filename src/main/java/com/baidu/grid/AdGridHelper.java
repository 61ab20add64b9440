package com.baidu.grid;

import android.content.Context;
import android.os.Build;

import com.baidu.common.download.AdData;
import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.grid.request.GridManagerRegistry;
import com.baidu.grid.view.GridIconListener;
import com.baidu.grid.view.GridItem;
import com.duapps.scene.MemoryUsage;
import com.baidu.scenery.DrawableIds;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.helper.SceneryLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdGridHelper {

    private static final String SDK_GRID = "SDKGrid";

    /**
     * Picks the single grid item for slot sid and advances its stored show counter. It returns
     * null only when neither the remote list nor the local defaults have any entry for sid.
     */
    public static GridItem pickAdView(Context context,int sid, GridIconListener listener) {
        GridItem item = null;
        // The remote list for sid comes first. The local defaults below are used only when it is
        // null or empty.
        List<AdData> adList = GridManagerRegistry.getInstance().getManager(sid).getAds();
        if (adList == null || adList.size() == 0) {
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug(SDK_GRID, "宫格带量云端数据缺失采用本地列表");
            }
            // createDefaultAds returns an empty list for a sid that is neither slotId1 nor
            // slotId2, so the else branch at the end is reached and null is returned.
            adList = createDefaultAds(context,sid);
        }
        if (adList != null && adList.size() != 0) {
            // Passing false makes filterAdList rotate the list so that an entry shown part of its
            // quota comes first. The loop below therefore resumes where the last call stopped.
            List<AdData> preFilteredAdList = filterAdList(context, adList,sid, false);
            int size = preFilteredAdList.size();
            // Every candidate is installed, is the host app, has a zero quota or needs a newer API
            // level. Show the local default view without touching any counters.
            if (size == 0) {
                //推荐应用全部安装完毕时
                item = createDefaultView(context, sid,listener);
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug(SDK_GRID, " 当前应用都已安装完毕，展示本地默认带量 sid =" + sid + " pkg:" + item.getAdData().pkgName);
                }
                return item;
            }

            // This is a round robin over the filtered list. The first entry whose shown count is
            // below its quota is chosen and its count goes up by one. Example: quotas A=2 and B=1
            // with counts A=2 and B=0 give B, which is then stored as 1.
            for (int i = 0; i < size; ++i) {
                AdData adData = preFilteredAdList.get(i);
                int alreadyShowCount = GridPrefs.getAlreadyShowCount(context, sid,adData.pkgName);
                int showcount = GridPrefs.getShowCount(context, sid,adData.pkgName);
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug(SDK_GRID, "sid:" + sid + " pkg:" + adData.pkgName + " alreadyShowCount:" + alreadyShowCount + " showCount:" + showcount);
                }
                // Strictly less, so an entry with a quota of 3 is shown exactly 3 times per round.
                if (alreadyShowCount < showcount) { //正常的轮询
                    // The increment is saved before the view is built, so the count goes up even
                    // if binding fails later.
                    GridPrefs.setAlreadyShowCount(context, sid,adData.pkgName, alreadyShowCount + 1);
                    item = new GridItem(context, adData.pkgName,sid);
                    item.bindAd(adData, listener);
                    if (SceneryLog.isEnabled()) {
                        SceneryLog.debug(SDK_GRID, "正常轮询，该展示 sid ="+sid + " pkg:" + adData.pkgName + " 的应用");
                    }
                    break;
                } else {
                    // This is the last entry and none had quota left, so a new round starts.
                    if (i == size - 1) { //当展示数超过了 手动轮询
                        if (size >= 1) {
                            // 将当前列表中的应用都置为0
                            for (AdData filteredAd : preFilteredAdList) {
                                GridPrefs.setAlreadyShowCount(context, sid,filteredAd.pkgName,0);
                            }
                            AdData firstAd = preFilteredAdList.get(0);
                            // The first entry is shown right away in the new round, so its count
                            // starts at 1, not 0.
                            GridPrefs.setAlreadyShowCount(context,sid, firstAd.pkgName, 1);
                            item = new GridItem(context, firstAd.pkgName,sid);
                            item.bindAd(firstAd, listener);
                            if (SceneryLog.isEnabled()) {
                                SceneryLog.debug(SDK_GRID, " 应用列表展示次数都展示完毕，重新轮询 sid ="+sid + " pkg:" + firstAd.pkgName);
                            }
                            break;
                        }
                    }
                }
            }
            // Fallback when the loop chose nothing: show the local default view.
            if (item == null) {
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug(SDK_GRID, "所有条件都不满足。。。本地默认。。。。");
                }
                item = createDefaultView(context,sid, listener);
            }
        } else {
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug(SDK_GRID, "宫格带量sid参数有误，请检查");
            }
        }

        return item;
    }

    /**
     * 过滤广告
     */
    private static List<AdData> filterAdList(Context context, List<AdData> list,int sid,boolean isUseNormalAdListWhenNotFound) {
        final int size = list.size();
        List<AdData> dataWithHigherSDKAPI = new ArrayList<AdData>();
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug(SDK_GRID, "当前SDK_API:"+Build.VERSION.SDK_INT);
        }
        for (int i = 0; i < size; ++i) {
            AdData adData = list.get(i);
            if (context.getPackageName().equals(adData.pkgName)) {
                // 如果广告位是本身应用，直接跳过
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug(SDK_GRID, "带量应用为宿主应用");
                }
            } else if (AppContextHolder.isPackageInstalled(context, adData.pkgName)){
                // 如果应用已经安装直接跳过
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug(SDK_GRID, "应用 "+adData.pkgName+" 已安装");
                }
            } else {
                int showcount = GridPrefs.getShowCount(context, sid,adData.pkgName);
                // A quota of zero or below removes the app from rotation completely.
                if (showcount <= 0) {
                    if (SceneryLog.isEnabled()) {
                        SceneryLog.debug(SDK_GRID, "sid:" + sid + " pkg:" + adData.pkgName + " showcount:" + showcount);
                    }
                    continue;
                } else {
                    int sdkapi = GridPrefs.getSdkApi(context, sid,adData.pkgName);
                    // -1 means no API level was stored for this app. The local map then decides,
                    // and apps not in the map are always allowed.
                    if (sdkapi == -1){ //云端未配置sdkapi时用本地默认限制
                        if (PackageIntervalMap.getIntervalHoursByPackage().containsKey(adData.pkgName)) {
                            if (SceneryLog.isEnabled()) {
                                SceneryLog.debug(SDK_GRID,
                                        "sid:" + sid + " pkg" + adData.pkgName + " 在本地默认sdkapi限制中，需要判断是否需要展示 限制sdkapi："+String.valueOf(PackageIntervalMap.getIntervalHoursByPackage().get(adData.pkgName)));
                            }
                            // The value stored in the map for this package is compared against the
                            // device SDK_INT as a minimum API level.
                            if (Build.VERSION.SDK_INT >= PackageIntervalMap.getIntervalHoursByPackage().get(adData.pkgName)) {
                                dataWithHigherSDKAPI.add(adData);
                                if (SceneryLog.isEnabled()) {
                                    SceneryLog.debug(SDK_GRID,
                                            "sid:" + sid + " pkg" + adData.pkgName + " 本地 当前sdkapi：" + Build.VERSION.SDK_INT + " 级别满足展示级别，可以展示");
                                }
                            } else {
                                if (SceneryLog.isEnabled()) {
                                    SceneryLog.debug(SDK_GRID,
                                            "sid:" + sid + " pkg" + adData.pkgName + " 本地  当前sdkapi：" + Build.VERSION.SDK_INT + " 级别过低不展示该应用");
                                }
                            }
                        } else {
                            if (SceneryLog.isEnabled()) {
                                SceneryLog.debug(SDK_GRID,
                                        "sid:" + sid + " pkg" + adData.pkgName + " 没有在本地默认sdkapi限制,直接添加");
                            }
                            dataWithHigherSDKAPI.add(adData);
                        }

                    } else {
                        if (SceneryLog.isEnabled()) {
                            SceneryLog.debug(SDK_GRID, "sid："+sid + " pkg:"+adData.pkgName+" sdkapi:"+sdkapi);
                        }
                        // A stored minimum is compared inclusively: SDK_INT equal to sdkapi
                        // passes.
                        if (Build.VERSION.SDK_INT >= sdkapi) {
                            if (SceneryLog.isEnabled()) {
                                SceneryLog.debug(SDK_GRID,
                                        "sid："+sid + " pkg:"+adData.pkgName+"云端 当前sdkapi：" + Build.VERSION.SDK_INT + " 级别满足展示级别，可以展示");
                            }
                            dataWithHigherSDKAPI.add(adData);
                        } else {
                            if (SceneryLog.isEnabled()) {
                                SceneryLog.debug(SDK_GRID, "sid："+sid + " pkg:"+adData.pkgName+"云端 当前sdkapi：" + Build.VERSION.SDK_INT + " 级别过低不展示该应用");
                            }
                        }
                    }


                }
            }
        }
        List<AdData> result = dataWithHigherSDKAPI;
        // Rotation finds the first entry with 0 < shown < quota and moves it and everything after
        // it to the front. Example: [A,B,C] with B shown 1 of 3 becomes [B,C,A]. Relative order is
        // kept and no entry is lost.
        if (!isUseNormalAdListWhenNotFound) {
            final int len = dataWithHigherSDKAPI.size();
            int startPos = -1; //开始取数据的起始位置
            for (int j = 0;j < len;j++) {
                AdData currData = dataWithHigherSDKAPI.get(j);
                int aPackageAlreadyShowCount = GridPrefs.getAlreadyShowCount(context, sid,currData.pkgName);
                int aPackageShowCount = GridPrefs.getShowCount(context, sid,currData.pkgName);
                // An entry with a count of 0 has not started, and one at its quota is finished.
                // Neither counts as in progress.
                if (aPackageAlreadyShowCount > 0 && aPackageAlreadyShowCount < aPackageShowCount) {
                    startPos = j;
                    break;
                }
            }
            // When no entry is in progress, the filtered order is returned as is.
            if (startPos != -1) {
                // 从列表的起始位置开始拼接一个新list
                List<AdData> newResultList = new ArrayList<AdData>();
                for (int k = startPos; k < len; ++k) {
                    newResultList.add(dataWithHigherSDKAPI.get(k));
                }
                for (int k = 0; k < startPos; ++k) {
                    newResultList.add(dataWithHigherSDKAPI.get(k));
                }
                result = newResultList;
            }
        }
        return result;
    }

    /**
     * Builds one local default item without reading or writing any show counters. Which default is
     * used depends on sid and on the host package name.
     */
    private static GridItem createDefaultView(Context  context,int sid, GridIconListener listener){
        GridItem item = null;
        AdData adData = null;
        if (GridManager.slotId1 == sid) {
            if("com.daldato.optimizer.duplay".equals(context.getPackageName())){
                String content = context.getResources().getString(StringResources.grid_battery_content);
                // The random figure ranges from 5 to 20 inclusive.
                int randomCount = new Random().nextInt(16) + 5;
                double batterytime = MemoryUsage.getBatteryRemainingSeconds(context);
                // The remaining battery time is in seconds and is split into hours and leftover
                // minutes. Example: 5000 s gives h=1 and m=23.
                int h = (int) (batterytime / 3600);
                int m = (int) ((batterytime - 3600 * h) / 60);
                // The format string must take three arguments in this order: a count string,
                // hours, and minutes.
                content = String.format(content, "" + randomCount, h, m);
                adData = new AdData(true, DrawableIds.grid_icon_booster_style_battery,
                        DrawableIds.grid_bigimage_booster_style_battery, content,
                        context.getResources().getString(StringResources.grid_battery_tip), sid, "com.daldato.dxbs",
                        context.getResources().getString(StringResources.grid_battery_icon_text),
                        context.getResources().getString(StringResources.grid_battery_btn_text),
                        context.getResources().getString(StringResources.grid_battery_provided_text),-2102);
            } else {
                String content = context.getResources().getString(StringResources.grid_booster_content);
                // The random figure ranges from 2 to 4 inclusive.
                int randomCount = new Random().nextInt(3) + 2;
                content = String.format(content, "" + randomCount);
                adData = new AdData(true, DrawableIds.grid_icon_battery_style_booster,
                        DrawableIds.grid_bigimage_battery_style_booster, content,
                        context.getResources().getString(StringResources.grid_booster_tip), sid, "com.daldato.optimizer.duplay",
                        context.getResources().getString(StringResources.grid_booster_icon_text),
                        context.getResources().getString(StringResources.grid_booster_btn_text),
                        context.getResources().getString(StringResources.grid_booster_provided_text),-2002);
            }
        } else {
            if("com.daldato.optimizer.duplay".equals(context.getPackageName())){
                // This AdData uses a shorter constructor with no big image (0) and an empty tip.
                adData = new AdData(true, DrawableIds.grid_icon_booster_style_appmanager,
                        0, context.getResources().getString(StringResources.grid_booster_content), "",
                        sid, "com.daldato.optimizer.duplay", context.getResources().getString(StringResources.grid_name_appmgr));// 限制启动列表
            } else {
                String content = context.getResources().getString(StringResources.grid_cleaner_content);
                // The random figure ranges from 200 to 299 inclusive. It is passed as an int, not
                // as a string like the others.
                int randomCount = new Random().nextInt(100) + 200;
                content = String.format(content, randomCount);
                adData = new AdData(true, DrawableIds.grid_icon_battery_style_cleaner,
                        DrawableIds.grid_bigimage_battery_style_cleaner, content, context.getResources().getString(StringResources.grid_cleaner_tip), sid,
                        "com.duapps.cleaner", context.getResources().getString(StringResources.grid_cleaner_icon_text),
                        context.getResources().getString(StringResources.grid_cleaner_btn_text),
                        context.getResources().getString(StringResources.grid_cleaner_provided_text),-2014);
            }

        }
        // adData is set on every branch above, so pkgName can be read here.
        item = new GridItem(context, adData.pkgName,sid);
        item.bindAd(adData, listener);
        return item;
    }



    /**
     * Builds the local fallback list for pickAdView. slotId1 and slotId2 each get one or two
     * entries depending on the host package. Any other sid gets an empty list.
     */
    private static List<AdData> createDefaultAds(Context context,int sid){
        List<AdData> defaultAds = new ArrayList<AdData>();
        if (GridManager.slotId1 == sid) {
            if("com.daldato.optimizer.duplay".equals(context.getPackageName())){
                String content = context.getResources().getString(StringResources.grid_battery_content);
                int randomCount = new Random().nextInt(16) + 5;
                // Same battery split as createDefaultView: seconds to whole hours, then the
                // remaining minutes.
                double batterytime = MemoryUsage.getBatteryRemainingSeconds(context);
                int h = (int) (batterytime / 3600);
                int m = (int) ((batterytime - 3600 * h) / 60);
                content = String.format(content, "" + randomCount, h, m);
                AdData batteryAd = new AdData(true, DrawableIds.grid_icon_booster_style_battery,
                        DrawableIds.grid_bigimage_booster_style_battery, content,
                        context.getResources().getString(StringResources.grid_battery_tip), sid, "com.daldato.dxbs",
                        context.getResources().getString(StringResources.grid_battery_icon_text),
                        context.getResources().getString(StringResources.grid_battery_btn_text),
                        context.getResources().getString(StringResources.grid_battery_provided_text),-2102);
                defaultAds.add(batteryAd);
            } else {
                String content = context.getResources().getString(StringResources.grid_booster_content);
                int randomCount = new Random().nextInt(3) + 2;
                content = String.format(content, "" + randomCount);

                AdData boosterAd = new AdData(true, DrawableIds.grid_icon_battery_style_booster,
                        DrawableIds.grid_bigimage_battery_style_booster, content,
                        context.getResources().getString(StringResources.grid_booster_tip), sid, "com.daldato.optimizer.duplay",
                        context.getResources().getString(StringResources.grid_booster_icon_text),
                        context.getResources().getString(StringResources.grid_booster_btn_text),
                        context.getResources().getString(StringResources.grid_booster_provided_text),-2002);
                // Order matters. pickAdView prefers earlier entries, so this one comes before the
                // next.
                defaultAds.add(boosterAd);
                AdData callerAd = new AdData(true, DrawableIds.grid_icon_battery_style_caller,
                        DrawableIds.grid_bigimage_battery_style_caller,  context.getResources().getString(StringResources.grid_caller_content),
                        context.getResources().getString(StringResources.grid_caller_tip), sid, "com.rensaza.callerid",
                        context.getResources().getString(StringResources.grid_caller_icon_text),
                        context.getResources().getString(StringResources.grid_caller_btn_text),
                        context.getResources().getString(StringResources.grid_caller_provided_text),-2012);
                defaultAds.add(callerAd);
            }

        } else if(GridManager.slotId2 == sid){
            if("com.daldato.optimizer.duplay".equals(context.getPackageName())){
                AdData callerAd = new AdData(true, DrawableIds.grid_icon_booster_style_caller,
                        DrawableIds.grid_bigimage_booster_style_caller, context.getResources().getString(StringResources.grid_caller_content),
                        context.getResources().getString(StringResources.grid_caller_tip), sid, "com.rensaza.callerid",
                        context.getResources().getString(StringResources.grid_caller_icon_text),
                        context.getResources().getString(StringResources.grid_caller_btn_text),
                        context.getResources().getString(StringResources.grid_caller_provided_text),-2110);
                defaultAds.add(callerAd);

                String content = context.getResources().getString(StringResources.grid_antivirus_content);
                // The random figure ranges from 1 to 2 inclusive.
                int randomCount = new Random().nextInt(2) + 1;
                content = String.format(content, "" + randomCount);
                AdData antivirusAd = new AdData(true, DrawableIds.grid_icon_booster_style_antivirus,
                        DrawableIds.grid_bigimage_booster_style_antivirus, content,
                        context.getResources().getString(StringResources.grid_antivirus_tip), sid, "com.duapps.antivirus",
                        context.getResources().getString(StringResources.grid_antivirus_icon_text),
                        context.getResources().getString(StringResources.grid_antivirus_btn_text),
                        context.getResources().getString(StringResources.grid_antivirus_provided_text),-2107);
                defaultAds.add(antivirusAd);
            } else {
                String content = context.getResources().getString(StringResources.grid_cleaner_content);
                // The random figure ranges from 200 to 299 inclusive.
                int randomCount = new Random().nextInt(100) + 200;
                content = String.format(content, randomCount);
                AdData cleanerAd = new AdData(true, DrawableIds.grid_icon_battery_style_cleaner,
                        DrawableIds.grid_bigimage_battery_style_cleaner, content, context.getResources().getString(StringResources.grid_cleaner_tip), sid,
                        "com.duapps.cleaner", context.getResources().getString(StringResources.grid_cleaner_icon_text),
                        context.getResources().getString(StringResources.grid_cleaner_btn_text),
                        context.getResources().getString(StringResources.grid_cleaner_provided_text),-2014);
                defaultAds.add(cleanerAd);

                String antivirusContent = context.getResources().getString(StringResources.grid_antivirus_content);
                // The random figure ranges from 1 to 2 inclusive.
                int antivirusCount = new Random().nextInt(2) + 1;
                antivirusContent = String.format(antivirusContent, "" + antivirusCount);
                AdData antivirusAd = new AdData(true, DrawableIds.grid_icon_battery_style_antivirus,
                        DrawableIds.grid_bigimage_battery_style_antivirus, antivirusContent,
                        context.getResources().getString(StringResources.grid_antivirus_tip), sid, "com.duapps.antivirus",
                        context.getResources().getString(StringResources.grid_antivirus_icon_text),
                        context.getResources().getString(StringResources.grid_antivirus_btn_text),
                        context.getResources().getString(StringResources.grid_antivirus_provided_text),-2009);
                defaultAds.add(antivirusAd);
            }

        }
        return defaultAds;
    }


    /**
     * 是否能展示应用详情末页广告
     * @param targetPackageName 应用包名
     * @return true false
     */
    public static boolean canShowApp(Context context, String targetPackageName) {
        // An installed target never shows the detail page ad, whatever the stored setting says.
        if (AppContextHolder.isPackageInstalled(context, targetPackageName)) {
            //安装过直接false
            return false;
        }else {
            // Otherwise the stored detail page switch decides.
            return GridPrefs.isDetailShowAd(context);
        }
    }


    /**
     * 游戏中心是否能展示应用详情末页广告
     * @param targetPackageName 应用包名
     * @return true false
     */
    public static boolean canShowAppAlt(Context context, String targetPackageName) {
        // Same rule as canShowApp, but the game center switch decides.
        if (AppContextHolder.isPackageInstalled(context, targetPackageName)) {
            //安装过直接false
            return false;
        }else {
            return GridPrefs.isGameShowAd(context);
        }
    }

}
