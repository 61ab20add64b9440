package com.baidu.security.engine.acs.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.engine.acs.prefs.AcsLibPathProvider;
import com.baidu.security.net.FileDownloader;
import com.baidu.security.net.request.ServerConfig;
import com.baidu.security.util.Md5Utils;
import com.baidu.security.util.NetworkUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * Fetches the newest local virus library from the virus-DB server. The server answers
 * {@code GET <domain>v1/security/acslib?version=V} with {"version", "url", "md5"}; a newer version
 * is downloaded into the engine directory, checked against its md5 and recorded in
 * AcsLibPathProvider.
 */
public class VirusLibraryUpdater {
    public static final int UPDATED = 1;
    public static final int UP_TO_DATE = 0;
    public static final int FAILED = -1;

    private final FileDownloader downloader = new FileDownloader();

    /** A background check, skipped when the last one is less than six hours old. */
    public int update() {
        return update(new UpdateRequest(false));
    }

    public int update(UpdateRequest request) {
        Context context = AppContextHolder.getContext();
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return FAILED;
        }
        AcsLibPathProvider prefs = new AcsLibPathProvider(context);
        long now = System.currentTimeMillis();
        if (!request.isForce() && now - prefs.getLastCheckTime() < UpdateRequest.CHECK_INTERVAL) {
            return UP_TO_DATE;
        }
        String local = prefs.getLocalVersionName();
        String reply = downloader.get(ServerConfig.getBaseUrl() + "v1/security/acslib?version=" + local);
        if (TextUtils.isEmpty(reply)) {
            return FAILED;
        }
        try {
            JSONObject json = new JSONObject(reply);
            String version = json.optString("version");
            prefs.setLastCheckTime(now);
            if (TextUtils.isEmpty(version) || version.equals(local)) {
                return UP_TO_DATE;
            }
            File file = new File(context.getDir(EngineConstants.LIB_DIR, Context.MODE_PRIVATE), "acs_" + version + ".tgs");
            String url = json.optString("url");
            if (!url.startsWith("http")) {
                url = ServerConfig.getBaseUrl() + url;
            }
            if (!downloader.download(url, file)
                    || !json.optString("md5").equalsIgnoreCase(Md5Utils.md5(file))) {
                file.delete();
                return FAILED;
            }
            String old = prefs.getLibPath();
            prefs.setLibPath(file.getAbsolutePath());
            prefs.setLocalVersionName(version);
            if (old != null && !old.equals(file.getAbsolutePath())) {
                new File(old).delete();
            }
            return UPDATED;
        } catch (Exception e) {
            return FAILED;
        }
    }
}
