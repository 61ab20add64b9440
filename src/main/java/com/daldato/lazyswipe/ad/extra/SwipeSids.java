/*
 * Holds four ad placement ids (big, wall, column and search) in public static fields, chosen from
 * an online set or an offline set. loadSids parses JSON from the caller into the private online
 * and offline fields, or reads the swipe_sids.json asset when that string is empty. It then runs
 * setOfflineMode again with the current flag so the public fields take the new values.
 * setOfflineMode on its own only switches between the stored sets. All state is static and shared
 * by every caller in the process.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeSids {

    /**
     * Callers read these fields directly; they stay 0 until setOfflineMode or loadSids runs.
     */
    public static int bigSid;
    public static int wallSid;
    public static int columnSid;
    public static int searchSid;

    private static int onlineWallSid;
    private static int onlineColumnSid;
    private static int onlineBigSid;
    private static int onlineSearchSid;

    private static int offlineWallSid;
    private static int offlineColumnSid;
    private static int offlineBigSid;
    private static int offlineSearchSid;

    /**
     * Starts false, so loadSids without an earlier setOfflineMode call selects the online set.
     */
    private static boolean offline;

    public static void setOfflineMode(boolean offlineMode) {
        offline = offlineMode;
        if (offline) {
            bigSid = offlineBigSid;
            wallSid = offlineWallSid;
            columnSid = offlineColumnSid;
            searchSid = offlineSearchSid;
        } else {
            bigSid = onlineBigSid;
            wallSid = onlineWallSid;
            columnSid = onlineColumnSid;
            searchSid = onlineSearchSid;
        }
    }

    /**
     * A null or empty json falls back to the asset file.
     */
    public static void loadSids(Context c, String json) {
        if (!TextUtils.isEmpty(json)) {
            parseSids(json);
            // 重新refer已新的sid
            setOfflineMode(offline);
        } else {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(c.getAssets().open("swipe_sids.json"));
                int readLen;
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, and the loop also stops on a zero-length read.
                while ((readLen = in.read(buf)) > 0) {
                    output.write(buf, 0, readLen);
                }
            } catch (IOException exception) {
                // the asset could not be opened: keep the current sids
                if (in == null) {
                    return;
                }
                // A read failure after the asset has opened becomes an IllegalArgumentException.
                throw new IllegalArgumentException("swipe sids Json is illegal");
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                    }
                }
            }
            // toString decodes the bytes with the platform's default charset.
            parseSids(output.toString());
            setOfflineMode(offline);
        }
    }

    private static void parseSids(String json) {
        try {
            // Reached only through the asset path, when the file is empty.
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("swipe sids Json cannot be null");
            }
            JSONObject jsonObject = new JSONObject(json);
            // Each section is optional, and a missing "offline" or "online" object keeps that
            // set's earlier values. A section that is present needs all four ints, or getInt
            // throws a JSONException, rethrown as an IllegalArgumentException. Fields assigned
            // before such a failure keep their new values. For example,
            // {"online":{"big":1,"wall":2,"column":3,"search":4}} updates only the online ids.
            JSONObject offlineSids = jsonObject.optJSONObject("offline");
            if (offlineSids != null) {
                offlineBigSid = offlineSids.getInt("big");
                offlineWallSid = offlineSids.getInt("wall");
                offlineColumnSid = offlineSids.getInt("column");
                offlineSearchSid = offlineSids.getInt("search");
            }
            JSONObject onlineSids = jsonObject.optJSONObject("online");
            if (onlineSids != null) {
                onlineBigSid = onlineSids.getInt("big");
                onlineWallSid = onlineSids.getInt("wall");
                onlineColumnSid = onlineSids.getInt("column");
                onlineSearchSid = onlineSids.getInt("search");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("swipe sids Json params is illegal");
        }
    }
}
