package com.baidu.security.engine.bde.client;

import com.baidu.security.engine.bde.model.BdeResult;
import com.baidu.security.engine.bde.rule.BdeThreatInfo;
import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.net.FileDownloader;
import com.baidu.security.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Talks to the bde service: the server's rule version (plain text), and the verdicts for a batch
 * of extracted features, replied (enciphered) as {"results": {magic: {"size", "level",
 * "threats": [{"name", "rating"}]}}}.
 */
public class BdeClient {

    private final FileDownloader http = new FileDownloader();

    public String fetchVersion(ScanParams params) {
        String version = http.get(params.getVersionUrl());
        return version == null ? null : version.trim();
    }

    public Map<String, BdeResult> parse(ResultReader reader) {
        byte[] reply = http.postForBytes(new ScanParams().getScanUrl() + "?format=" + reader.getFormat(),
                CloudInfo5KeysMgr.getInstance().cecEncData(reader.getData()));
        if (reply.length == 0) {
            return null;
        }
        try {
            JSONObject results = new JSONObject(CloudInfo5KeysMgr.getInstance().cecDecData(reply))
                    .getJSONObject("results");
            Map<String, BdeResult> map = new HashMap<String, BdeResult>();
            Iterator<String> keys = results.keys();
            while (keys.hasNext()) {
                String magic = keys.next();
                JSONObject item = results.getJSONObject(magic);
                BdeResult result = new BdeResult();
                result.setMagic(magic);
                result.setSize(item.optLong("size"));
                result.setLevel(item.optInt("level"));
                JSONArray threats = item.optJSONArray("threats");
                if (threats != null) {
                    List<BdeThreatInfo> list = new ArrayList<BdeThreatInfo>();
                    for (int i = 0; i < threats.length(); i++) {
                        BdeThreatInfo info = new BdeThreatInfo();
                        info.setName(threats.getJSONObject(i).optString("name"));
                        info.setRating(threats.getJSONObject(i).optInt("rating"));
                        list.add(info);
                    }
                    result.setThreats(list);
                }
                map.put(magic, result);
            }
            return map;
        } catch (Exception e) {
            FileUtils.logThrowable(e);
            return null;
        }
    }

    public void cancel() {
        http.cancel();
    }
}
