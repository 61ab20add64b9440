package com.duapps.recommdownload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.daldato.library.dxbase.IoUtils;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recommended apps: pulled from {@code DownloadEnvironment.getServerUrl()?env=E&pkg=P}
 * (a JSON array of {pkg, title, desc, btn, icon, url}), keeping those not installed here.
 */
public final class RecommendAdManager {
    private static final RecommendAdManager INSTANCE = new RecommendAdManager();
    private volatile List<RecommendAd> ads = Collections.emptyList();

    public static RecommendAdManager getInstance() {
        return INSTANCE;
    }

    public List<RecommendAd> getAdList() {
        return ads;
    }

    public boolean hasAds() {
        return !ads.isEmpty();
    }

    /** Pulls the list off the calling thread. */
    public void pull(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                pullNow(context);
            }
        }, "recommend-pull").start();
    }

    /** Pulls the list now; false when the server could not be read (the old list stays). */
    boolean pullNow(Context context) {
        HttpURLConnection conn = null;
        try {
            String url = Uri.parse(DownloadEnvironment.getServerUrl()).buildUpon()
                    .appendQueryParameter("env", DownloadEnvironment.getEnvironment())
                    .appendQueryParameter("pkg", context.getPackageName()).build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) {
                return false;
            }
            InputStream in = conn.getInputStream();
            JSONArray arr;
            try {
                arr = new JSONArray(new String(IoUtils.readFully(in), "UTF-8"));
            } finally {
                IoUtils.closeQuietly(in);
            }
            List<RecommendAd> list = new ArrayList<RecommendAd>();
            PackageManager pm = context.getPackageManager();
            for (int i = 0; i < arr.length(); i++) {
                RecommendAd ad = arr.optJSONObject(i) == null ? null : RecommendAd.parse(arr.optJSONObject(i));
                if (ad != null && !installed(pm, ad.pkgName)) {
                    list.add(ad);
                }
            }
            ads = Collections.unmodifiableList(list);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean installed(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
