package com.daldato.appupdate;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A newer version offered by the update server. The server's answer is a JSON object with
 * versionCode, versionName, updateType (0 normal, 1 and 2 pressing), priority, description,
 * increment (1 for a patch), url, and fileSize; every other string field goes to extras.
 */
public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public int updateType;
    public int priority;
    public String description;
    public int increment;
    public String url;
    public long fileSize;
    public Map<String, String> extras = new HashMap<String, String>();

    static UpdateInfo parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            UpdateInfo info = new UpdateInfo();
            info.versionCode = o.getInt("versionCode");
            info.versionName = o.optString("versionName", "");
            info.updateType = o.optInt("updateType", 0);
            info.priority = o.optInt("priority", 0);
            info.description = o.optString("description", "");
            info.increment = o.optInt("increment", 0);
            info.url = o.optString("url", null);
            info.fileSize = o.optLong("fileSize", 0);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                info.extras.put(key, o.optString(key));
            }
            info.extras.put("update-file-size", String.valueOf(info.fileSize));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
