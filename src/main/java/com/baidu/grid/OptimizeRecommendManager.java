/*
 * Chooses and tracks an optimized app recommendation. getOptimizeRecommendData walks the recommend
 * list cached for a slot id and wraps the first entry that is neither marked shown nor installed.
 * optimizeRecommendShow and optimizeRecommendClick then mark that package as shown in
 * GridPreferences and report the event. The click path also stores the package, resource type and
 * click time, which PackageChangeReceiver later reads to attribute an install made within an hour.
 */
package com.baidu.grid;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.download.AdData;
import com.baidu.common.pkgutil.AppUtil;
import com.baidu.grid.download.AdRequestFactory;
import com.baidu.grid.report.GridReportHelper;
import com.baidu.scenery.log.DebugLog;
import com.baidu.video.download.GifDownloader;

import java.util.List;

/**
 * The Class OptimizeRecommendManager.
 * 优化的应用推荐
 */
public class OptimizeRecommendManager {

    /**
     * Returns null when the list is null or empty, or when every entry is skipped. Example: with
     * entries A (show count 1), B (installed) and C (neither), A and B are skipped and C is
     * returned, and entries after C are never examined.
     */
    public static OptimizeRecommendData getOptimizeRecommendData(Context context,int sid){

        List<AdData> adDatas = AdRequestFactory.get().getAdRequestManager(sid).getRecommendList();
        if(adDatas !=null && adDatas.size() > 0){
                for (int i = 0; i < adDatas.size(); i++) {
                    AdData adData = adDatas.get(i);
                    //1.判断展示次数
                    int showcount = GridPreferences.getAlreadyShowCount(context,sid,adData.pkgName);
                    // Only a stored count of exactly 1 skips the entry; the default 0 or any other
                    // value lets it through.
                    if(showcount ==1){
                        DebugLog.debug("SDKGrid","应用 "+adData.pkgName +" 已展示");
                        continue;
                    }
                    //2.判断是否已安装
                    if(!AppUtil.isPackageInstalled(context,adData.pkgName)){
                        // The first eligible entry wins, so list order decides which app is
                        // recommended.
                        return new OptimizeRecommendData(adData);
                    }else{
                        DebugLog.debug("SDKGrid","应用 "+adData.pkgName +" 已安装");
                    }
                }
            }
        return null;
    }

    /**
     * With null data, the report falls back to appName and "image", and nothing is marked shown.
     * Otherwise the package is stored with count 1 under mOptimizedRecommendSid, so
     * getOptimizeRecommendData called with that sid skips it next time.
     */
    public static void optimizeRecommendShow(OptimizeRecommendData data,String appName){
        String pkgName = appName;
        String resourceType = "image";
        if(data != null){
            GridPreferences.setAlreadyShowCount(GridLibrary.getAppContext(),GridLibrary.mOptimizedRecommendSid,data.getPackageName(),1);
            pkgName = data.getPackageName();
            // "gif" is reported only when isShowGif finds a gif URL whose file is already
            // downloaded; otherwise the type stays "image".
            if(data.isShowGif()){
                resourceType = "gif";
            }
        }
        GridReportHelper.reportOptimizeRecommendShow(GridLibrary.mOptimizedRecommendSid,pkgName,resourceType);
    }

    /**
     * Does the same marking and type choice as optimizeRecommendShow, and in addition persists the
     * click for later install attribution.
     */
    public static void optimizeRecommendClick(OptimizeRecommendData data,String appName){
        String pkgName = appName;
        String resourceType = "image";
        if(data != null){
            GridPreferences.setAlreadyShowCount(GridLibrary.getAppContext(),GridLibrary.mOptimizedRecommendSid,data.getPackageName(),1);
            pkgName = data.getPackageName();
            if(data.isShowGif()){
                resourceType = "gif";
            }
        }
        // Stores the package, the type and the current time under single keys, so a later click
        // overwrites an earlier one. PackageChangeReceiver compares against these values when the
        // package is installed.
        GridPreferences.setOptimizeRecommendClick(GridLibrary.getAppContext(),pkgName,resourceType);
        GridReportHelper.reportOptimizeRecommendClick(GridLibrary.mOptimizedRecommendSid,pkgName,resourceType);
    }

    /**
     * The Class OptimizeRecommendData. 优化的应用推荐数据
     */
    public static class OptimizeRecommendData {

        /**
         * All getters dereference this directly, so the wrapper must be built with a non-null
         * AdData.
         */
        private AdData mAdData;

        /**
         * Instantiates a new optimize recommend data.
         *
         * @param data
         *            the data
         */
        public OptimizeRecommendData(AdData data) {
            super();
            this.mAdData = data;
        }

        /**
         * Gets the title.
         *
         * @return the title
         */
        public String getTitle() {
            return mAdData.title;
        }

        /**
         * Gets the btn text.
         *
         * @return the btn text
         */
        public String getBtnText() {
            return mAdData.buttonDes;
        }

        /**
         * Gets the desc.
         *
         * @return the desc
         */
        public String getDesc() {
            return mAdData.description;
        }

        /**
         * Gets the ad data.
         *
         * @return the ad data
         */
        public AdData getAdData() {
            return mAdData;
        }

        /**
         * Gets the gif url.
         *
         * @return the gif url
         */
        public String getGifUrl() {
            return mAdData.gifImageUrl;
        }

        /**
         * Gets the icon url.
         *
         * @return the icon url
         */
        public String getIconUrl() {
            return mAdData.iconUrl;
        }

        /**
         * Gets the package name.
         *
         * @return the package name
         */
        public String getPackageName() {
            return mAdData.pkgName;
        }

        /**
         * Checks if is show gif.
         *
         * @return true, if is show gif
         */
        public boolean isShowGif() {
            // The URL is checked for emptiness first, so GifDownloader is queried only with a
            // non-empty URL.
            return !TextUtils.isEmpty(getGifUrl()) && GifDownloader.nextTask().isDownloaded(getGifUrl());
        }
    }
}
