/*
 * Pre-fetches the video and GIF media of cached ads so they are already on disk when shown. The
 * static triggers call preDownload, which checks a permission and then, on a ThreadPool task, runs
 * startPreDownload for four sids read from GridLibrary in a fixed order. For each sid,
 * startPreDownload reads the stored ad JSON from GridPrefs and parses it into an AdList. It wraps
 * those ads in an instance and calls videoPreDownload, then gifPreDownload. Videos are fetched
 * only on wifi, with at most one new download per call; a network-change trigger on any other
 * known network cancels the ads' videos instead. GIFs are fetched on any network for every ad
 * whose GIF is not yet downloaded.
 */
package com.baidu.grid.download;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdList;
import com.baidu.common.pkgutil.AppUtil;
import com.baidu.common.pkgutil.PermissionChecker;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridPrefs;
import com.baidu.mobula.reportsdk.LicenseProvider;
import com.baidu.scenery.util.DebugLog;
import com.baidu.video.download.GifDownloader;
import com.baidu.video.download.VideoDownloader;
import com.daldato.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAndGifPreDownload {

    /**
     * Application context, or null when the constructor got a null context; both download methods
     * then return at once.
     */
    private Context mContext;
    private int mSid;
    /**
     * Private copy of the caller's ads, so the loops below iterate a list that the caller cannot
     * change underneath them.
     */
    private List<AdData> mAdList = new ArrayList<AdData>();
    private static final boolean DEBUG = DebugLog.isEnabled();
    private static final String SUB_TAG = "VideoAndGifPreDownload";
    /**
     * The copy is made while holding the caller's list as a lock, so it cannot overlap writers
     * that lock the same list; a null list leaves the copy empty.
     */
    public VideoAndGifPreDownload(Context context, List<AdData> list, int sid) {
        if (null != context) {
            mContext = context.getApplicationContext();
        }
        if (null != list) {
            synchronized (list) {
                mAdList.clear();
                mAdList.addAll(list);
            }
        }
        mSid = sid;
    }

    /**
     * App启动时触发视频预下载和取消下载能力
     */
    public static void onAppStart() {
        if (DEBUG) {
            DebugLog.log("SDKGrid", "VideoAndGifPreDownload ->app启动触发:视频gif预下载");
        }
        // False means that on a non-wifi network the video step only logs and leaves queued
        // downloads alone.
        preDownload(false);
    }

    /**
     * 执行轮询后会得到数据，触发视频预下载和取消下载能力
     */
    public static void onPoll() {
        if (DEBUG) {
            DebugLog.log("SDKGrid", "VideoAndGifPreDownload ->轮询触发:视频gif预下载或取消下载");
        }
        preDownload(false);
    }

    /**
     * Wifi和数据网络发生切换的时候，触发视频预下载和取消下载能力
     */
    public static void onNetworkChange() {
        if (DEBUG) {
            DebugLog.log("SDKGrid", "VideoAndGifPreDownload ->网络类型切换触发:视频gif预下载或取消下载");
        }
        // True lets videoPreDownload cancel the ads' video downloads when the new network is
        // neither wifi nor unknown.
        preDownload(true);
    }

    /**
     * The permission check runs on the calling thread, and nothing is scheduled if it fails. When
     * it passes, the four sids are handled one after another on a single pool thread, so their
     * downloads are started in that order.
     */
    public static void preDownload(final boolean isStopIfNetworkInconformity) {
        if (!PermissionChecker.isPermissionGranted(GridLibrary.getAppContext())) {
            DebugLog.log("PermissionsUtil","permission check fail,stop VideoAndGifPreDownload.");
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Context context = GridLibrary.getAppContext();
                if(null != context) {
                    startPreDownload(context, GridLibrary.mFirstSid, isStopIfNetworkInconformity);
                    startPreDownload(context, GridLibrary.mSecondSid, isStopIfNetworkInconformity);
                    startPreDownload(context, GridLibrary.mNotifiSid, isStopIfNetworkInconformity);
                    startPreDownload(context, GridLibrary.mOptimizedRecommendSid, isStopIfNetworkInconformity);
                }
            }
        });
    }

    static void startPreDownload(Context context, int sid, boolean isStopIfNetworkInconformity) {
        // A sid of 0 marks an unset slot, and it is skipped with a log line.
        if (sid == 0) {
            DebugLog.log("SDKGrid", "VideoAndGifPreDownload" + "sid 不合法");
            return;
        }
        String cipherCloudDb = GridPrefs.getCloudAdData(context, sid);
        try {
            String AppId = LicenseProvider.getInstance(context).getLicense();
            // The stored string must be non-empty and contain the text "list" before parsing is
            // attempted; otherwise there is no cached ad data for this sid and only a log line is
            // written.
            if (!TextUtils.isEmpty(cipherCloudDb) && cipherCloudDb.contains("list")) {
                JSONObject items = (new JSONObject(cipherCloudDb));
                AdList adListResponse;
                adListResponse = new AdList(AppId, items, "SDKGrid");
                VideoAndGifPreDownload videoAndGifPreDownload = new VideoAndGifPreDownload(context, adListResponse.ads, sid);
                // Video is handled before GIF, and both use the same copied ad list.
                videoAndGifPreDownload.videoPreDownload(isStopIfNetworkInconformity);
                videoAndGifPreDownload.gifPreDownload();
            } else {
                if (DEBUG) {
                    DebugLog.log("SDKGrid", "VideoAndGifPreDownload mFirstSid=" + sid + " 本地没有缓存的广告数据");
                }
            }
        } catch (JSONException e) {
            // do nothing
        }
    }

    /**
     * Chooses between downloading and cancelling from the active network type. On wifi it scans
     * the ads in order with a budget of one. A video that is already downloaded costs nothing,
     * while a queued or newly started video uses up the budget. Example: ads A (downloaded), B
     * (queued), C (new) give A logged as present, B drops the budget to 0, and C is skipped.
     */
    public void videoPreDownload(boolean isStopIfNetworkInconformity) {
        if (null == mContext
                || null == mAdList
                || mAdList.size() == 0) {
            return;
        }
        int preDownloadCount = 1;
        String activeNetworkType = AppUtil.getActiveNetworkType(mContext);
        if (activeNetworkType.equals("wifi")) {
            if (DEBUG) {
                DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " 视频下载环境适合且展示开始预下载视频"
                        + " 需要预下载的个数 preDownloadCount=" + preDownloadCount);
            }
            for (int i = 0, ct = mAdList.size(); i < ct; i++) {
                AdData adData = mAdList.get(i);
                if (null != adData && preDownloadCount > 0) {
                    String videoImageUrl;
                    // Default-screen ads use videoImageUrl and full-screen ads use
                    // fullScreenVideoUrl; the GIF step and the cancel loop make the same choice.
                    if (adData.isDefaultScreen()) {
                        videoImageUrl = adData.videoImageUrl;
                    } else {
                        videoImageUrl = adData.fullScreenVideoUrl;
                    }
                    // isDownloaded is checked first, so finished files never use up the budget and
                    // never get downloaded again.
                    if (!TextUtils.isEmpty(videoImageUrl) && !VideoDownloader.nextTask().isDownloaded(videoImageUrl)) {
                        if (VideoDownloader.nextTask().isQueued(videoImageUrl)) {
                            preDownloadCount--;// 如果视频在下载列表中，说明已经有一个视频在下载，要求小于等于1
                            if (DEBUG) {
                                DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " 视频正在下载 videoImageUrl=" + videoImageUrl
                                        + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                            }
                        } else {
                            VideoDownloader.nextTask().download(mContext.getPackageName(), videoImageUrl, null);// 预下载视频
                            preDownloadCount--;// 预下载了一个视频，要求小于等于1
                            if (DEBUG) {
                                DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " 视频下载 videoImageUrl=" + videoImageUrl
                                        + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                            }
                        }

                    } else if (!TextUtils.isEmpty(videoImageUrl)) {
                        if (DEBUG) {
                            DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " 视频已存在 videoImageUrl=" + videoImageUrl
                                    + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                        }
                    }
                }
            }

        } else if (isStopIfNetworkInconformity) {
            // An "unknown" network type cancels nothing. On any other type, every ad's non-empty
            // video URL is cancelled, whether or not it is queued.
            if (!AppUtil.getActiveNetworkType(mContext).equals("unknown")) {
                if (DEBUG) {
                    DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " 视频网络变化不适合下载，取消正在下载的视频");
                }
                for (int i = 0, ct = mAdList.size(); i < ct; i++) {
                    AdData adData = mAdList.get(i);
                    String videoImageUrl = null == adData ? null
                            : (adData.isDefaultScreen() ? adData.videoImageUrl : adData.fullScreenVideoUrl);
                    if (null != adData && !TextUtils.isEmpty(videoImageUrl)) {
                        VideoDownloader.nextTask().cancel(videoImageUrl);
                        if (DEBUG) {
                            DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " 取消正在下载的视频 videoImageUrl=" + videoImageUrl);
                        }
                    }
                }

            }

        } else if (DEBUG) {
            DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " 视频下载环境不适合取消下载");
        }
    }

    /**
     * Unlike the video step, there is no network check and no budget: every ad whose non-empty GIF
     * URL is not yet downloaded gets a download call. The URL is chosen by screen mode,
     * gifImageUrl or fullScreenGifUrl.
     */
    public void gifPreDownload() {
        if (null == mContext
                || null == mAdList
                || mAdList.size() == 0) {
            return;
        }
        for (int i = 0, ct = mAdList.size(); i < ct; i++) {
            AdData adData = mAdList.get(i);
            if (null != adData) {
                String gifImageUrl;
                if (adData.isDefaultScreen()) {
                    gifImageUrl = adData.gifImageUrl;
                } else {
                    gifImageUrl = adData.fullScreenGifUrl;
                }
                DebugLog.log("SDKGrid","download gifUrl = " + gifImageUrl);
                if (!TextUtils.isEmpty(gifImageUrl) && !GifDownloader.nextTask().isDownloaded(gifImageUrl)) {
                    GifDownloader.nextTask().download(mContext.getPackageName(), gifImageUrl, null);
                } else if (!TextUtils.isEmpty(gifImageUrl)) {
                    if (DEBUG) {
                        DebugLog.log("SDKGrid", "VideoAndGifPreDownload mSid=" + mSid  + " gif已存在 gifImageUrl=" + gifImageUrl);
                    }
                }
            }
        }

    }
}
