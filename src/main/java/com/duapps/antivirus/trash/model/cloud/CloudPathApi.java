/*
 * Builds the JSON request bodies sent to the trash cloud and turns its encrypted replies into
 * CloudTrashItem lists. buildVersionJson describes the local rule database, and buildPendingJson
 * drains one batch from PathRecordQueue. buildUnknownPathJson encrypts path segments one by one
 * and joins them with '|' separators into grouped arrays. On the reply side,
 * parseEncryptedResponse decrypts the body with a token from TokenManager and hands the plain text
 * to parseTrashItems. Only buildPendingJson changes shared state, because it removes the records
 * it serializes from the queue.
 */
package com.duapps.antivirus.trash.model.cloud;

import com.daldato.DXStatService.stat.TokenManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.trash.util.CryptoUtils;
import com.duapps.antivirus.trash.util.TokenCipher;
import com.duapps.antivirus.trash.model.entity.AppEntry;
import com.duapps.antivirus.trash.model.entity.CloudTrashItem;
import com.duapps.antivirus.trash.model.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器API封装类，只封装协议相关的内容。
 *
 */
public class CloudPathApi {

    /**
     * Any JSONException is ignored, so the caller always gets a JSON object string, possibly with
     * a field missing.
     */
    public static String buildVersionJson(String version, long utime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", version);
            jsonObject.put("utime", utime);
        } catch (JSONException ignored) {
        }
        return jsonObject.toString();
    }

    public static String buildPendingJson() {
        String json = null;
        // takeBatch removes the records it returns from the shared queue, so each call serializes
        // a new batch. An empty batch leaves json null, which is what ends the upload loop in
        // CloudSyncManager.
        List<PathRecord> records = PathRecordQueue.getInstance().takeBatch();
        if (records != null && records.size() > 0) {
            JSONArray jsonRoot = new JSONArray();
            for (PathRecord record : records) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", record.id);
                    jsonObject.put("utime", record.utime);
                    jsonRoot.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            json = jsonRoot.toString();
        }

        return json;
    }

    public static String buildUnknownPathJson(List<CloudPath> dataPaths, List<CloudPath> rootPaths) {
        // Returns null when both lists are empty; callers treat null as nothing left to query.
        if (dataPaths.size() == 0 && rootPaths.size() == 0) {
            return null;
        }
        JSONArray jsonRoot = new JSONArray();

        //处理rootPaths,按照路径存储
        if (rootPaths.size() > 0) {
            // All root entries share one object whose key is '|' + encrypt("android") + '|' +
            // encrypt("data"). Each of its values is '|' + the encrypted root, optionally followed
            // by '|' + the encrypted dir.
            String root = CryptoUtils.encrypt("android", "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");
            String root2 = CryptoUtils.encrypt("data", "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");

            JSONObject jsonObject = new JSONObject();
            String rootKey = "|" + root + "|" + root2;
            JSONArray jsonArray = new JSONArray();
            try {
                for (CloudPath path : rootPaths) {
                    String pathRoot = CryptoUtils.encrypt(path.root, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");
                    // Root paths without a root segment are skipped, and a sub segment is never
                    // sent for root paths.
                    if (path.root != null) {
                        //有root，有dir
                        if (path.dir != null) {
                            String jsonValue = "|" + pathRoot;
                            String pathDir = CryptoUtils.encrypt(path.dir, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");
                            jsonValue = jsonValue + "|" + pathDir;
                            jsonArray.put(jsonValue);
                        } else {
                            //有root,没有dir
                            String jsonValue = "|" + pathRoot;
                            jsonArray.put(jsonValue);
                        }
                    }
                }
                // A JSONException here drops the whole root group, while the data paths below are
                // still added.
                jsonObject.put(rootKey, jsonArray);
                jsonRoot.put(jsonObject);
            } catch (JSONException ignored) {

            }
        }

        //处理dataPaths
        Map<String, List<String>> cloudmap = new HashMap<String, List<String>>();
        for (CloudPath pathS : dataPaths) {
            if (pathS.root != null) {
                String pathRoot = CryptoUtils.encrypt(pathS.root, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");
                pathRoot = "|" + pathRoot;
                // Fetching the existing list and putting it back after appending keeps one list
                // per encrypted root. A root with no dir still gets an entry, with an empty array.
                List<String> list = cloudmap.get(pathRoot);
                if (list == null) {
                    list = new ArrayList<String>();
                }

                //加密后的路径
                String pathDir = null;
                String pathSub = null;
                // A sub without a dir adds nothing, since only dir plus sub, or dir alone,
                // produces a value.
                if (pathS.dir != null && pathS.sub != null) {
                    //有root，有dir，有sub
                    pathDir = CryptoUtils.encrypt(pathS.dir, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");
                    pathSub = CryptoUtils.encrypt(pathS.sub, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");
                    list.add("|" + pathDir + "|" + pathSub);
                } else if (pathS.dir != null) {
                    //有root，有dir，没有sub
                    pathDir = CryptoUtils.encrypt(pathS.dir, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIx+PDV03lrb3J0Jc8Oo9c9GjtND/dJSVyFKqIzCevjbtz8oyBgdLqkgGC+wGtaX2BkwPImlP0oA9Dfl6Zzu5e8CAwEAAQ==");
                    list.add("|" + pathDir);
                }
                if (CloudConfig.enabled) {
                    Logger.logInfo("TrashQueryCloud", "请求路径=/" + pathS.root + "/" + pathS.dir + "/" + pathS.sub + ",加密后的路径 = |" + pathRoot + "|" + pathDir + "|" + pathSub);
                }
                cloudmap.put(pathRoot, list);
            }
        }


        for (Map.Entry<String, List<String>> stringListEntry : cloudmap.entrySet()) {
            String key = stringListEntry.getKey();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<String> subList = stringListEntry.getValue();
            for (String s : subList) {
                jsonArray.put(s);
            }
            try {
                jsonObject.put(key, jsonArray);
                jsonRoot.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //去掉所有反斜杠
        String json = jsonRoot.toString();
        // Every backslash is stripped from the serialized text, including any escape characters
        // the JSON serializer placed inside string values.
        json = json.replace("\\", "");

        return json;
    }

    /**
     * Returns null both for null input and for any parse failure, so the caller cannot tell a bad
     * body from no body; an empty array gives an empty list.
     */
    private static List<CloudTrashItem> parseTrashItems(String content, String locale) {
        if (content == null) {
            return null;
        }
        List<CloudTrashItem> items = new ArrayList<CloudTrashItem>();
        try {
            JSONArray root = new JSONArray(content);
            for (int i = 0, size = root.length(); i < size; i++) {
                JSONObject ob = root.getJSONObject(i);
                CloudTrashItem item = new CloudTrashItem();
                item.id = ob.optString("id");
                item.type = ob.optInt("type");

                // Items of type 1 keep only id and type; every other type also reads descriptions,
                // suggestions, path, apps and the normalized locale.
                if (item.type == 1) {
                    items.add(item);
                } else {
                    item.desc = ob.optString("desc");
                    item.descId = ob.optLong("desc_id");
                    item.localDesc = ob.optString("local_desc");
                    item.lang = LocaleUtils.normalizeLocale(locale);
                    item.utime = ob.optLong("utime");
                    item.instDesc = ob.optString("inst_desc");
                    item.instSugg = ob.optInt("inst_sugg");
                    // lid falls back to 1 when absent, while the other opt getters fall back to 0
                    // or an empty string.
                    item.lid = ob.optInt("lid", 1);
                    item.path = ob.optString("path");
                    item.uninDesc = ob.optString("unin_desc");
                    item.uninSugg = ob.optInt("unin_sugg");

                    JSONArray apps = ob.optJSONArray("apps");
                    if (apps != null && apps.length() > 0) {
                        for (int m = 0; m < apps.length(); m++) {
                            JSONObject app = apps.getJSONObject(m);
                            String name = app.optString("name");
                            String pkg = app.optString("pkg");

                            AppEntry entry = item.newApp();
                            entry.pkg = pkg;
                            entry.name = name;

                            item.apps.add(entry);
                        }
                    }

                    items.add(item);
                }
            }
        } catch (Exception e) {
            // 读取数据异常
            return null;
        }

        if (CloudConfig.enabled) {
            int i = 1;
            for (CloudTrashItem item : items) {
                Logger.logInfo("TrashQueryCloud", "解析出来的数据 ，第" + i++ + "条 ，内容：" + item.toString());
            }
        }
        return items;
    }

    /**
     * The token is fetched from TokenManager for the application instance on every call; null
     * input returns null, which parseTrashItems passes through as null.
     */
    private static String decrypt(String json) {
        if (json == null) {
            return null;
        }
        char[] jsonChars = TokenCipher.decrypt(json, TokenManager.getToken(AntivirusApp.getInstance()));
        return new String(jsonChars);
    }

    /**
     * A null body and an undecodable or unparseable decrypted text both end as null for the
     * caller.
     */
    public static List<CloudTrashItem> parseEncryptedResponse(String json, String locale) {
        String originalJson = decrypt(json);
        if (CloudConfig.enabled) {
            Logger.logInfo("TrashQueryCloud", "数据解密 ：" + originalJson);
        }
        return parseTrashItems(originalJson, locale);
    }
}
