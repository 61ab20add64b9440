package com.daldato.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.daldato.dxservice.core.StatsService;
import com.daldato.library.dxbase.IoUtils;
import com.daldato.library.thread.ThreadPool;
import com.daldato.library.util.StorageUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's self-update. A check asks {@code UpdateConfig.getServerUrl()?pkg=P&vc=V&env=E}; a
 * JSON answer (see {@link UpdateInfo}) with a higher versionCode is kept as the pending update, and
 * {@link #start()} then announces it with the {@link #ACTION_NEW_UPDATE} broadcast. The APK is
 * downloaded to the app's files and installed through the package installer, or the update is
 * opened in an app market.
 */
public final class UpdateManager {
    public static final String ACTION_NEW_UPDATE = "com.daldato.appupdate.intent.NEW_UPDATE";
    static final String MARKET_PACKAGE = "com.android.vending";
    private static final String PREFS = "dx_appupdate";

    /** Answers of a check, on the checking thread. */
    public interface CheckCallback {
        void onCheckFailed();

        void onNoUpdate();

        void onUpdateAvailable(int priority, String versionName, String description, int increment,
                Map<String, String> extras);

        void onCheckCancelled();
    }

    private static UpdateManager instance;

    private final Context context;
    private final CopyOnWriteArrayList<AppUpdateListener> listeners = new CopyOnWriteArrayList<AppUpdateListener>();
    private volatile boolean checkCancelled;
    private volatile boolean downloadCancelled;
    private volatile boolean downloading;
    private volatile boolean lastFetchFailed;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new UpdateManager(app != null ? app : context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    int installedVersionCode() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Checks in the background and announces a new, not postponed version by broadcast. */
    public void start() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = fetch();
                if (info != null && info.versionCode != prefs().getInt("postponed", -1)) {
                    Intent i = new Intent(ACTION_NEW_UPDATE).setPackage(context.getPackageName());
                    i.putExtra("update-pri", info.priority);
                    i.putExtra("new-vn", info.versionName);
                    i.putExtra("update-file-size", String.valueOf(info.fileSize));
                    context.sendBroadcast(i);
                }
            }
        });
    }

    /** Asks the server; keeps and returns a newer version, or null (none, or the request failed). */
    UpdateInfo fetch() {
        String base = UpdateConfig.getServerUrl();
        if (TextUtils.isEmpty(base)) {
            lastFetchFailed = true;
            return null;
        }
        HttpURLConnection conn = null;
        lastFetchFailed = true;
        try {
            String url = Uri.parse(base).buildUpon()
                    .appendQueryParameter("pkg", context.getPackageName())
                    .appendQueryParameter("vc", String.valueOf(installedVersionCode()))
                    .appendQueryParameter("env", UpdateConfig.getEnvironment()).build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            lastFetchFailed = false;
            InputStream in = conn.getInputStream();
            String body;
            try {
                body = new String(IoUtils.readFully(in), "UTF-8");
            } finally {
                IoUtils.closeQuietly(in);
            }
            UpdateInfo info = UpdateInfo.parse(body);
            if (info == null || info.versionCode <= installedVersionCode()) {
                prefs().edit().remove("pending").apply();
                return null;
            }
            prefs().edit().putString("pending", body).apply();
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Checks now, on the calling thread, and answers through the callback. */
    public void check(CheckCallback cb) {
        checkCancelled = false;
        UpdateInfo info = fetch();
        if (checkCancelled) {
            cb.onCheckCancelled();
        } else if (info != null) {
            cb.onUpdateAvailable(info.priority, info.versionName, info.description, info.increment, info.extras);
        } else if (lastFetchFailed) {
            cb.onCheckFailed();
        } else {
            cb.onNoUpdate();
        }
    }

    public void cancelCheck() {
        checkCancelled = true;
    }

    /** The pending newer version, or null. */
    public UpdateInfo getUpdateInfo() {
        UpdateInfo info = UpdateInfo.parse(prefs().getString("pending", ""));
        return info != null && info.versionCode > installedVersionCode() ? info : null;
    }

    /** The user put the pending version off: it is not announced again. */
    public void postpone() {
        UpdateInfo info = getUpdateInfo();
        if (info != null) {
            prefs().edit().putInt("postponed", info.versionCode).apply();
        }
    }

    File apkFile() {
        return new File(context.getFilesDir(), "update.apk");
    }

    /** True when the pending version's APK is downloaded whole. */
    public boolean isDownloaded() {
        UpdateInfo info = getUpdateInfo();
        File f = apkFile();
        return info != null && f.exists() && prefs().getInt("downloaded", -1) == info.versionCode
                && (info.fileSize <= 0 || f.length() == info.fileSize);
    }

    /** Downloads the pending version's APK in the background, telling the listeners. */
    public void startDownload() {
        final UpdateInfo info = getUpdateInfo();
        if (info == null || TextUtils.isEmpty(info.url) || downloading) {
            return;
        }
        downloading = true;
        downloadCancelled = false;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(info);
                downloading = false;
                notifyFinished(info, ok);
            }
        });
    }

    boolean download(UpdateInfo info) {
        HttpURLConnection conn = null;
        File f = apkFile();
        try {
            conn = (HttpURLConnection) new URL(info.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : info.fileSize;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(f);
            long done = 0;
            long lastReport = 0;
            try {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (downloadCancelled) {
                        return false;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (done - lastReport > 64 * 1024 || done == total) {
                        lastReport = done;
                        notifyProgress(info, done, total);
                    }
                }
            } finally {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
            }
            boolean whole = total <= 0 || done == total;
            if (whole) {
                prefs().edit().putInt("downloaded", info.versionCode).apply();
            }
            return whole;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void notifyProgress(final UpdateInfo info, final long done, final long total) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                for (AppUpdateListener l : listeners) {
                    l.onDownloadProgress(context, info.versionName, done, total);
                    l.onProgress(context, done, total);
                }
            }
        });
    }

    private void notifyFinished(final UpdateInfo info, final boolean ok) {
        final int error = ok ? 0 : (downloadCancelled ? 2 : 1);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                for (AppUpdateListener l : listeners) {
                    l.onDownloadFinished(context, info.versionName, ok, info.versionCode,
                            apkFile().getAbsolutePath(), error);
                }
            }
        });
        if (ok) {
            install();
        }
    }

    public void cancelDownload() {
        downloadCancelled = true;
    }

    /** Market intents that open this app's page, one a known market (the caller keeps those that resolve). */
    public List<Intent> getMarketIntents() {
        List<Intent> list = new ArrayList<Intent>();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        i.setPackage(MARKET_PACKAGE);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        list.add(i);
        return list;
    }

    /** Hands the downloaded APK to the package installer; false when it is not there. */
    public boolean install() {
        if (!isDownloaded()) {
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(StorageUtils.getShareableUri(context, apkFile()), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(i);
        reportEvent("in");
        return true;
    }

    /** After this app was updated: the pending update and its APK are dropped. */
    public void onPackageAdded(Context c, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && context.getPackageName().equals(data.getSchemeSpecificPart())
                && getUpdateInfo() == null) {
            prefs().edit().remove("pending").remove("downloaded").apply();
            apkFile().delete();
        }
    }

    public void registerListener(AppUpdateListener l) {
        listeners.addIfAbsent(l);
    }

    public void unregisterListener(AppUpdateListener l) {
        listeners.remove(l);
    }

    public void reportEvent(String event) {
        reportEvent(event, null);
    }

    public void reportEvent(String event, Map<String, String> data) {
        JSONObject o = new JSONObject();
        try {
            o.put("ev", event);
            if (data != null) {
                for (Map.Entry<String, String> e : data.entrySet()) {
                    o.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception ignored) {
            return;
        }
        StatsService.getInstance(context).reportEvent("appupdate", 0, o);
    }
}
