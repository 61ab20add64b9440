package com.daldato.library.notify.dispatcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.dxbase.IntentCallback;
import com.daldato.library.dxbase.IoUtils;
import com.daldato.library.notify.NotifyCore;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.download.DownloadPaths;
import com.daldato.library.notify.download.DownloadStarter;
import com.daldato.library.notify.download.DownloadTask;
import com.daldato.library.notify.manager.DisplayScheduler;
import com.daldato.library.notify.manager.FetchScheduler;
import com.daldato.library.notify.model.NotifyItem;
import com.daldato.library.notify.net.ResponseCallback;
import com.daldato.library.notify.util.PackageUtils;
import com.daldato.library.thread.ThreadPool;
import com.daldato.library.util.StorageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Server-pushed notifications. Every minute ({@link #periodicTask}) it asks the notify server
 * ({@code serverUrl?key=notify} of NotifyManager's config) when the fetch is due; the answer is a
 * JSON array of items (see NotifyItem.parse). Items with a download are fetched through the
 * download engine (installed at once when autoInstall), the others are shown as notifications,
 * highest priority first, each once.
 */
public class NotifyDispatcher {
    public static final int ACTION_TICK = 4;
    public static final int ACTION_RESPONSE = 5;
    public static final int ACTION_DISPLAY = 6;
    public static final int ACTION_PACKAGE_ADDED = 12;
    public static final String FETCH_KEY = "notify";

    private static NotifyDispatcher instance;

    final Handler handler = new Handler(ThreadPool.getWorkerLooper(), this::handle);
    final Runnable periodicTask = new PeriodicTickTask(this);
    volatile boolean released;
    volatile boolean initialized;
    private IntentReceiver receiver;

    public static synchronized NotifyDispatcher getInstance() {
        if (instance == null) {
            instance = new NotifyDispatcher();
        }
        return instance;
    }

    /** Starts the dispatcher on its worker thread. */
    public void init() {
        handler.post(new StartTask(this));
    }

    void start() {
        Context c = NotifyCore.getContext();
        if (initialized || c == null) {
            return;
        }
        initialized = true;
        released = false;
        receiver = new IntentReceiver();
        receiver.callbacks.put(Intent.ACTION_PACKAGE_ADDED, new PackageAddedCallback(this));
        receiver.callbacks.put(Intent.ACTION_USER_PRESENT, new UserPresentCallback(this));
        receiver.callbacks.put(Intent.ACTION_TIME_CHANGED, new TimeChangedCallback(this));
        IntentFilter pkg = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        pkg.addDataScheme("package");
        c.registerReceiver(receiver, pkg);
        c.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
        c.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        handler.post(new LoadEssentialDataTask(this));
        postDelayed(periodicTask, 60000L);
    }

    public void release() {
        released = true;
        initialized = false;
        handler.removeCallbacksAndMessages(null);
        Context c = NotifyCore.getContext();
        if (receiver != null && c != null) {
            c.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void postAction(int what) {
        handler.sendEmptyMessage(what);
    }

    void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    void postResponse(int what, byte[] data) {
        handler.obtainMessage(what, data).sendToTarget();
    }

    void postPackageEvent(int what, String pkg) {
        handler.obtainMessage(what, pkg).sendToTarget();
    }

    private boolean handle(Message msg) {
        switch (msg.what) {
            case ACTION_TICK:
                handler.post(new ScheduleNextTask(this));
                return true;
            case ACTION_RESPONSE:
                handleResponse((byte[]) msg.obj);
                return true;
            case ACTION_DISPLAY:
                handler.post(new ProcessPendingTask(this));
                return true;
            case ACTION_PACKAGE_ADDED:
                handler.post(new CleanUpTask(this, (String) msg.obj));
                return true;
            default:
                return false;
        }
    }

    /** Fetches when the schedule says so. */
    void scheduleNext() {
        if (!released && FetchScheduler.isDue(System.currentTimeMillis())) {
            fetch();
        }
    }

    /** First run: fetches when no fetch was ever made. */
    void loadEssentialData() {
        if (FetchScheduler.getLastFetchTime() <= 0) {
            fetch();
        }
    }

    void retryFetch() {
        handler.postDelayed(this::fetch, 30000L);
    }

    void onFetchFailed() {
        FetchScheduler.retryLater(System.currentTimeMillis());
    }

    void fetch() {
        final String base = NotifyManager.getServerUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        final FetchResponseCallback callback = new FetchResponseCallback(this);
        ThreadPool.execute(() -> {
            HttpURLConnection conn = null;
            int code = -1;
            byte[] data = null;
            try {
                String url = Uri.parse(base).buildUpon().appendQueryParameter("key", FETCH_KEY).build().toString();
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                code = conn.getResponseCode();
                if (code == 200) {
                    InputStream in = conn.getInputStream();
                    try {
                        data = IoUtils.readFully(in);
                    } finally {
                        IoUtils.closeQuietly(in);
                    }
                }
            } catch (Exception e) {
                data = null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            callback.onResponse(code, data);
        });
    }

    /** Takes the server's items: new ones are kept, their downloads started, the rest shown. */
    void handleResponse(byte[] data) {
        try {
            String body = new String(data, "UTF-8").trim();
            JSONArray arr = body.startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("items");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                NotifyItem item = o == null ? null : NotifyItem.parse(o);
                if (item != null && NotifyCore.getItem(item.id) == null) {
                    NotifyCore.putItem(item);
                }
            }
        } catch (Exception e) {
            return;
        }
        processPending();
    }

    /** Starts the pending downloads and shows the due notifications, by priority. */
    void processPending() {
        List<NotifyItem> items = NotifyCore.getItems();
        Collections.sort(items, new PriorityComparator());
        for (NotifyItem item : items) {
            if (item.downloadInfo != null && !new File(NotifyCore.getTargetFilePath(item.downloadInfo.uri, item.id)).exists()) {
                startDownload(item);
            } else if (!item.isAutoInstall()) {
                show(item);
            }
        }
    }

    private void startDownload(NotifyItem item) {
        String key = DownloadPaths.buildKey(item.id, item.downloadInfo.uri);
        String extras = item.downloadInfo.extras;
        boolean preload = "preload_bkg".equals(extras) || "preload_file".equals(extras);
        TaskQueue queue = preload ? TaskQueue.preloadQueue() : TaskQueue.downloadQueue();
        if (queue.enqueue(key)) {
            DownloadTask task = new DownloadTask();
            task.id = item.id;
            task.uri = item.downloadInfo.uri;
            task.size = item.downloadInfo.size;
            task.extras = extras;
            DownloadStarter.startDownload(task);
        }
    }

    /** Shows the item's notification once: it opens the downloaded APK, or the item's url. */
    void show(NotifyItem item) {
        Context c = NotifyCore.getContext();
        SharedPreferences shown = c == null ? null : c.getSharedPreferences("dx_notify_shown", Context.MODE_PRIVATE);
        if (shown == null || shown.getBoolean(item.id, false)) {
            return;
        }
        Intent open;
        if (item.downloadInfo != null) {
            open = new Intent(Intent.ACTION_VIEW).setDataAndType(
                    StorageUtils.getShareableUri(c, new File(NotifyCore.getTargetFilePath(item.downloadInfo.uri, item.id))),
                    "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (!TextUtils.isEmpty(item.url)) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
        } else {
            open = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        }
        if (open == null) {
            return;
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(c, item.id.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(c)
                .setSmallIcon(c.getApplicationInfo().icon != 0 ? c.getApplicationInfo().icon : android.R.drawable.stat_notify_more)
                .setContentTitle(item.title)
                .setContentText(item.content)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(item.id.hashCode(), n);
        shown.edit().putBoolean(item.id, true).apply();
    }

    /** Drops the items whose package was just installed, with their files. */
    void cleanUp(String pkg) {
        for (NotifyItem item : NotifyCore.getItems()) {
            if (item.downloadInfo != null) {
                File f = new File(NotifyCore.getTargetFilePath(item.downloadInfo.uri, item.id));
                PackageInfo info = PackageUtils.getArchiveInfo(NotifyCore.getContext(), f.getPath());
                if (info != null && pkg.equals(info.packageName) && item.isAutoInstall()) {
                    f.delete();
                    NotifyCore.removeItem(item.id);
                }
            }
        }
    }

    /** A download ended: a successful one not installed at once is shown for the user to install. */
    public void onDownloadComplete(int status, String extras, String id) {
        NotifyItem item = NotifyCore.getItem(id);
        if (status == 200 && item != null && !item.isAutoInstall() && !"preload_bkg".equals(extras)) {
            handler.post(() -> show(item));
        }
        DisplayScheduler.reschedule();
    }

    public void onInstallFailed() {
        ThreadPool.post(new InstallFailedToastTask(this));
    }

    private static class StartTask implements Runnable {
        final NotifyDispatcher dispatcher;

        StartTask(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void run() {
            this.dispatcher.start();
        }
    }

    private static class PackageAddedCallback implements IntentCallback {
        final NotifyDispatcher dispatcher;

        PackageAddedCallback(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onIntent(Intent intent) {
            String dataStr = intent.getDataString();
            if (!TextUtils.isEmpty(dataStr)) {
                String pkgName = dataStr.substring("package:".length());
                if (!TextUtils.isEmpty(pkgName)) {
                    this.dispatcher.postPackageEvent(ACTION_PACKAGE_ADDED, pkgName);
                }
            }
        }
    }

    private static class UserPresentCallback implements IntentCallback {
        final NotifyDispatcher dispatcher;

        UserPresentCallback(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onIntent(Intent intent) {
        }
    }

    private static class PeriodicTickTask implements Runnable {
        final NotifyDispatcher dispatcher;

        PeriodicTickTask(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void run() {
            this.dispatcher.postAction(ACTION_TICK);
            this.dispatcher.postDelayed(this.dispatcher.periodicTask, 60000L);
        }
    }

    private static class ScheduleNextTask implements Runnable {
        final NotifyDispatcher dispatcher;

        ScheduleNextTask(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void run() {
            this.dispatcher.scheduleNext();
        }
    }

    private static class ProcessPendingTask implements Runnable {
        final NotifyDispatcher dispatcher;

        ProcessPendingTask(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void run() {
            this.dispatcher.processPending();
        }
    }

    private static final class PriorityComparator implements Comparator {
        public int compareTasks(NotifyItem lhs, NotifyItem rhs) {
            int result;
            if (lhs.priority != rhs.priority) {
                result = rhs.priority - lhs.priority;
            } else {
                long d = lhs.meta.createTime - rhs.meta.createTime;
                result = d == 0 ? 0 : (d > 0 ? -1 : 1);
            }
            return result;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareTasks((NotifyItem) lhs, (NotifyItem) rhs);
        }
    }

    private static class InstallFailedToastTask implements Runnable {
        final NotifyDispatcher dispatcher;

        InstallFailedToastTask(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void run() {
            Toast.makeText(NotifyCore.getContext(), "安装失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static class LoadEssentialDataTask implements Runnable {
        final NotifyDispatcher dispatcher;

        LoadEssentialDataTask(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void run() {
            if (DxConfig.DEBUG) {
                DxLog.debug("try to schedule load essential data");
            }

            this.dispatcher.loadEssentialData();
        }
    }

    private static class CleanUpTask implements Runnable {
        final NotifyDispatcher dispatcher;
        final String pkg;

        CleanUpTask(NotifyDispatcher dispatcher, String pkg) {
            this.dispatcher = dispatcher;
            this.pkg = pkg;
        }

        @Override
        public void run() {
            this.dispatcher.cleanUp(this.pkg);
        }
    }

    private static class FetchResponseCallback implements ResponseCallback {
        final NotifyDispatcher dispatcher;

        FetchResponseCallback(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onResponse(int statusCode, byte[] data) {
            if (DxConfig.DEBUG) {
                DxLog.debug(new StringBuilder()
                        .append("response: ")
                        .append(statusCode)
                        .append(", data is empty: ")
                        .append(data == null).toString());
            }

            FetchScheduler.setLastFetchTime(System.currentTimeMillis());
            boolean success = statusCode == 200 && data != null;
            if (success) {
                this.dispatcher.postResponse(ACTION_RESPONSE, data);
            } else if (!this.dispatcher.released && this.dispatcher.initialized) {
                this.dispatcher.onFetchFailed();
            } else if (!this.dispatcher.released && !this.dispatcher.initialized) {
                ThreadPool.post(new RetryFetchTask(this));
            }
        }

        private static class RetryFetchTask implements Runnable {
            final FetchResponseCallback callback;

            RetryFetchTask(FetchResponseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.dispatcher.retryFetch();
            }
        }
    }

    private static class TimeChangedCallback implements IntentCallback {
        final NotifyDispatcher dispatcher;

        TimeChangedCallback(NotifyDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onIntent(Intent intent) {
            FetchScheduler.reschedule();
            DisplayScheduler.reschedule();
        }
    }
}
