package com.duapps.ad.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the in-house ad SDK: holds the placement config (the "native" and "list" entries of
 * the app's dxtoolbox.json: pid, Facebook ids "fbids", AdMob id "amid", channel order "defPri",
 * by default the in-house channel, then Facebook where the placement has Facebook ids)
 * and the ad server address of the chosen environment.
 */
public class DuAdNetwork {
    private static final String TAG = "DuAdNetwork";
    /** System property that points the SDK at another ad server (a test points it at this machine). */
    public static final String SERVER_URL_PROPERTY = "duapps.ad.server";
    static final String PROD_SERVER = "https://api.toolbox.example";
    static final String TEST_SERVER = "http://sandbox.toolbox.example:8124";

    private static volatile DuAdNetwork sInstance;
    private static String sEnvironment = "prod";

    private final Context mContext;
    private final Map<Integer, Placement> mPlacements = new HashMap<Integer, Placement>();

    static final class Placement {
        final List<String> fbids = new ArrayList<String>();
        String amid;
        String defPri = "";
    }

    private DuAdNetwork(Context context, String configJson) {
        mContext = context.getApplicationContext();
        try {
            JSONObject json = new JSONObject(configJson);
            readPlacements(json.optJSONArray("native"));
            readPlacements(json.optJSONArray("list"));
        } catch (Exception e) {
            LogHelper.e(TAG, "bad ad config", e);
        }
    }

    private void readPlacements(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            int pid = entry == null ? 0 : entry.optInt("pid");
            if (pid == 0) {
                continue;
            }
            Placement placement = new Placement();
            JSONArray fbids = entry.optJSONArray("fbids");
            for (int j = 0; fbids != null && j < fbids.length(); j++) {
                placement.fbids.add(fbids.optString(j));
            }
            placement.amid = entry.optString("amid", null);
            placement.defPri = entry.optString("defPri", placement.fbids.isEmpty() ? "download" : "download#facebook");
            mPlacements.put(pid, placement);
        }
    }

    /** (Re)initialises the SDK with the placement config. */
    public static void init(Context context, String configJson) {
        sInstance = new DuAdNetwork(context, configJson);
    }

    /** @return the SDK, or null before {@link #init} */
    public static DuAdNetwork getInstance() {
        return sInstance;
    }

    /** "prod" uses the production server; anything else the sandbox. */
    public static void setEnvironment(String environment) {
        sEnvironment = environment;
    }

    public static String getEnvironment() {
        return sEnvironment;
    }

    public static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url != null && url.length() > 0) {
            return url;
        }
        return "prod".equals(sEnvironment) ? PROD_SERVER : TEST_SERVER;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean hasPlacement(int pid) {
        return mPlacements.containsKey(pid);
    }

    /** The channel order written in the config for the placement ('#'-separated), or "". */
    public String getDefaultPriority(int pid) {
        Placement placement = mPlacements.get(pid);
        return placement == null ? "" : placement.defPri;
    }

    public List<String> getFacebookIds(int pid) {
        Placement placement = mPlacements.get(pid);
        return placement == null ? new ArrayList<String>() : placement.fbids;
    }

    public String getAdmobId(int pid) {
        Placement placement = mPlacements.get(pid);
        return placement == null ? null : placement.amid;
    }
}
