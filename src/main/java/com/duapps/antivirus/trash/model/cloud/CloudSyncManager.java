/*
 * Keeps the local trash rule database in step with the cloud server. A Timer started by
 * schedulePeriodic fires SyncTimerTask, which asks needsSync whether eight hours have passed since
 * the stored update time. If so, it calls runSync with the persisted update count, and runSync
 * starts a background thread that either requests a database update or uploads pending path
 * records, chosen by that count. queryUnknownPaths runs on the caller's thread, repeatedly asking
 * the server about paths from PathSource and reporting each batch through a CloudCallback. The
 * volatile checking and syncing flags keep timer checks and syncs from overlapping.
 */
package com.duapps.antivirus.trash.model.cloud;

import android.util.Pair;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.trash.util.HttpUtils;
import com.duapps.antivirus.trash.model.entity.CloudTrashItem;
import com.duapps.antivirus.trash.model.entity.PathRow;
import com.duapps.antivirus.trash.model.util.LocaleUtils;
import com.duapps.antivirus.trash.model.db.RuleDatabase;
import com.duapps.antivirus.trash.model.db.TrashCloudPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 垃圾清理与服务器同步的管理类。
 *
 */
public class CloudSyncManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static volatile CloudSyncManager instance = new CloudSyncManager();

    volatile boolean checking = false;
    volatile boolean syncing = false;

    private CloudSyncManager() {

    }

    public static CloudSyncManager getInstance() {
        return instance;
    }

    /**
     * Returns true only when a network is up and at least 28800000 ms (8 hours) have passed since
     * the stored update time. A stored time of 0 means none was recorded: the current time is
     * saved and false is returned, so the first sync comes one full interval later.
     */
    final boolean needsSync() {
        boolean needed = false;
        if (NetworkUtils.isNetworkAvailable(AntivirusApp.getInstance())) {
            long now = System.currentTimeMillis();
            long last = TrashCloudPrefs.getUpdateTime();
            if (last == 0) {
                TrashCloudPrefs.setUpdateTime(now);
            } else {
                long interval = now - last;
                if (interval >= 28800000L) {
                    needed = true;
                }
            }
        }

        return needed;
    }

    /**
     * 五分钟之后执行，2次执行的间隔为1小时
     */
    public void schedulePeriodic() {
        Timer timer = new Timer();
        // Each tick still has to pass needsSync, and both sync branches store a new update time
        // after their request, so actual syncs are spaced by that eight-hour rule rather than by
        // the timer period.
        timer.schedule(new SyncTimerTask(this), 300000, 3600000);
    }

    void runSync(final int type) {
        // Only one sync thread runs at a time; a call made while one is running is dropped, not
        // queued.
        if (syncing) {
            return;
        }

        syncing = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A count whose remainder by 3 is 1 or 2 refreshes the local database and
                // increments the count; a remainder of 0 resets the count and uploads pending
                // records.
                if (type % 3 == 1 || type % 3 == 2) {
                    updateLocalDb();
                    TrashCloudPrefs.incrementUpdateCount();
                } else {
                    TrashCloudPrefs.resetUpdateCount();
                    loadRecords();
                    uploadPendingPaths();
                }

                // Cleared after the chosen work finishes, letting a later timer tick start a new
                // sync.
                syncing = false;
            }
        }).start();
    }

    /**
     * Sends pending records in batches until the queue is empty or a reply is not 200. Each batch
     * leaves the queue before it is sent, and the update time is stored in finally whatever the
     * outcome.
     */
    final void uploadPendingPaths() {
        try {
            // 每次最多获取20条数据
            String json = CloudPathApi.buildPendingJson();
            while (json != null) {
                if (CloudConfig.enabled) {
                    Logger.logInfo("TrashQueryCloud", "=================================");
                    Logger.logInfo("TrashQueryCloud", "云端路径请求：请求的json = " + json);
                }

                String lang = LocaleUtils.getLocale(AntivirusApp.getInstance());
                String url = CloudConfig.serverUrl + "gc/updatePath?dulocal=" + lang + "&lang=" + lang;
                Pair<Integer, String> resp = HttpUtils.request(AntivirusApp.getInstance(), url, json, null, "utf-8");
                int responseCode = resp.first;
                String contentString = resp.second;
                if (CloudConfig.enabled) {
                    // responseCode = 200,说明请求成功了
                    Logger.logInfo("TrashQueryCloud", "云端路径请求： responseCode =  " + responseCode + ",  contentString =" + contentString);
                }
                if (responseCode != 200) {
                    break;
                } else {
                    // Items from a successful reply are written with code 10. An empty or
                    // unparseable reply writes nothing, but the loop still moves on to the next
                    // batch.
                    List<CloudTrashItem> trashItems = CloudPathApi.parseEncryptedResponse(contentString, lang);
                    if (trashItems != null && trashItems.size() > 0) {
                        RuleDatabase.getInstance().updateRecords(null, trashItems, 10);
                    }

                    json = CloudPathApi.buildPendingJson();
                }
            }
        } catch (Exception e) {
            if (CloudConfig.enabled) {
                Logger.logInfo("TrashQueryCloud", "云端路径请求：异常信息 " + e);
            }
        } finally {
            TrashCloudPrefs.setUpdateTime(System.currentTimeMillis());
        }
    }

    final void updateLocalDb() {
        RuleDatabase db = RuleDatabase.getInstance();
        // Built outside the try, the request carries the database version as a string and its last
        // update time.
        String json = CloudPathApi.buildVersionJson(String.valueOf(db.getVersion()), db.getLastUpdateTime());
        try {
            if (CloudConfig.enabled) {
                Logger.logInfo("TrashQueryCloud", "=================================");
                Logger.logInfo("TrashQueryCloud", "本地数据库更新 ： 请求json = " + json);
            }
            String lang = LocaleUtils.getLocale(AntivirusApp.getInstance());
            String url = CloudConfig.serverUrl + "gc/updateDB?dulocal=" + lang + "&lang=" + lang;
            Pair<Integer, String> resp = HttpUtils.request(AntivirusApp.getInstance(), url, json, null, "utf-8");
            int responseCode = resp.first;
            if (CloudConfig.enabled) {
                Logger.logInfo("TrashQueryCloud", "本地数据库更新：" + "responseCode = " + responseCode + ", content = " + resp.second);
            }
            if (responseCode == 200) {
                String content = resp.second;
                if (content != null) {
                	//若请求成功了，则将数据存放到数据库中
                    List<CloudTrashItem> items = CloudPathApi.parseEncryptedResponse(content, lang);
                    
                    // Unlike the upload path, this passes the parsed list on even when it is null
                    // or empty, with code 11.
                    db.updateRecords(null, items, 11);
                }
            }
        } catch (Exception e) {
            if (CloudConfig.enabled) {
                Logger.logInfo("TrashQueryCloud", "本地数据库的更新，异常信息" + e);
            }
        }

        // Stored after the try, so needsSync waits another full interval even after a failed or
        // non-200 request.
        TrashCloudPrefs.setUpdateTime(System.currentTimeMillis());
    }

    /**
     * Runs synchronously on the caller's thread, looping while PathSource still yields paths. Each
     * 200 reply reports its paths and items to the callback, and PathSource is then re-read for
     * the next request. Accumulated paths and items are written with code 12 only when a callback
     * is given, and onFinish follows every run that has a callback, even when no request was made.
     */
    public void queryUnknownPaths(CloudCallback callback) {
        long t1 = System.currentTimeMillis();

        List<CloudPath> dataPaths = PathSource.getInstance().getDataDirPaths();
        List<CloudPath> rootPaths = PathSource.getInstance().getRootPaths();
        List<String> allQueriedPaths = new ArrayList<String>();
        List<CloudTrashItem> allItems = new ArrayList<CloudTrashItem>();

        try {
            String json = CloudPathApi.buildUnknownPathJson(dataPaths, rootPaths);

            if (CloudConfig.enabled) {
                Logger.logInfo("TrashQueryCloud", "=================================");
                Logger.logInfo("TrashQueryCloud", "未知路径请求 ：请求的 json =  " + json);
            }
            // onStart fires only when there is at least one path to send.
            if (callback != null && json != null) {
                callback.onStart();
            }

            String lang = LocaleUtils.getLocale(AntivirusApp.getInstance());
            while (json != null) {
                String url = CloudConfig.serverUrl + "gc/getUnknownPath?dulocal=" + lang + "&lang=" + lang;
                Pair<Integer, String> resp = HttpUtils.request(AntivirusApp.getInstance(), url, json, null, "utf-8");
                int responseCode = resp.first;
                String contentString = resp.second;
                if (CloudConfig.enabled) {
                    Logger.logInfo("TrashQueryCloud", "未知路径请求 ：responseCode = " + responseCode + "contentString = " + contentString);
                }

                if (responseCode == 200) {
                    // The local paths reported are built from the lists just sent, not from the
                    // reply, so they line up with this request.
                    List<String> queriedPaths = buildPaths(rootPaths, dataPaths);
                    List<CloudTrashItem> items = CloudPathApi.parseEncryptedResponse(contentString, lang);

                    if (queriedPaths != null) {
                        allQueriedPaths.addAll(queriedPaths);
                    }
                    if (items != null) {
                        allItems.addAll(items);
                    }

                    if (callback != null) {
                        callback.onResult(queriedPaths, items);
                    }

                    // The loop ends only when PathSource yields no paths and buildUnknownPathJson
                    // returns null, or on a non-200 reply or an exception.
                    dataPaths = PathSource.getInstance().getDataDirPaths();
                    rootPaths = PathSource.getInstance().getRootPaths();
                    json = CloudPathApi.buildUnknownPathJson(dataPaths, rootPaths);
                } else {
                    if (callback != null) {
                        // On a non-200 reply, what was gathered so far is stored before onError,
                        // and the loop stops.
                        RuleDatabase.getInstance().updateRecords(allQueriedPaths, allItems, 12);

                        callback.onError(responseCode);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            if (CloudConfig.enabled) {
                Logger.logInfo("TrashQueryCloud", "未知路径请求 ：异常信息" + e);
            }
        }

        if (callback != null) {
            RuleDatabase.getInstance().updateRecords(allQueriedPaths, allItems, 12);
            callback.onFinish();
        }

        long t2 = System.currentTimeMillis();
        if (CloudConfig.enabled) {
            Logger.logInfo("TrashQueryCloud", "未知路径请求 ：使用时间 = " + (t2 - t1));
        }
    }

    // 由已请求的路径拼出本地路径，rootPaths 位于 /android/data 下
    private List<String> buildPaths(List<CloudPath> rootPaths, List<CloudPath> dataPaths) {
        // Data paths come first, then root paths, each ending in a slash with null segments
        // skipped. For example, a data path with root "a" alone gives "/a/", and a root path with
        // root "a" and dir "b" gives "/android/data/a/b/".
        List<String> result = new ArrayList<String>();

        for (CloudPath path : dataPaths) {
            StringBuffer sb = new StringBuffer();
            if (path.root != null) {
                sb.append(withSlash(path.root));
            }
            if (path.dir != null) {
                sb.append(withSlash(path.dir));
            }
            if (path.sub != null) {
                sb.append(withSlash(path.sub));
            }
            sb.append("/");

            result.add(sb.toString());
        }

        for (CloudPath path : rootPaths) {
            StringBuffer sb = new StringBuffer();
            sb.append("/android/data");
            if (path.root != null) {
                sb.append(withSlash(path.root));
            }
            if (path.dir != null) {
                sb.append(withSlash(path.dir));
            }
            if (path.sub != null) {
                sb.append(withSlash(path.sub));
            }
            sb.append("/");

            result.add(sb.toString());
        }

        return result;
    }

    private String withSlash(String path) {
        return "/" + path;
    }

    /**
     * Copies the database's pending rows into the shared PathRecordQueue for uploadPendingPaths to
     * drain. Rows are appended, so records already queued stay ahead of them.
     */
    final void loadRecords() {
        List<PathRow> rows = RuleDatabase.getInstance().getPendingRecords();
        if (rows != null && !rows.isEmpty()) {
            PathRecordQueue queue = PathRecordQueue.getInstance();
            for (PathRow row : rows) {
                queue.addRecord(row.id, row.utime);
            }
        }
    }

}
