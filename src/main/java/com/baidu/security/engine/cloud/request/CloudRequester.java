package com.baidu.security.engine.cloud.request;

import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.engine.cloud.model.CloudScanResult;
import com.baidu.security.engine.cloud.model.CloudThreatInfo;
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
 * Posts cloud requests and reads the encrypted replies:
 * scan → {"results": {magicMd5: {"level": n, "signatures": [...]}}},
 * query → {"threats": [{"name", "description"}]}. Null when the request or reply fails.
 */
public class CloudRequester {

    private final FileDownloader http = new FileDownloader();

    public Map<String, CloudScanResult> querySegment(CloudSegmentRequest request) throws Exception {
        JSONObject reply = send(request.getUrl(), request.getPostBody());
        JSONObject results = reply == null ? null : reply.optJSONObject("results");
        if (results == null) {
            return null;
        }
        Map<String, CloudScanResult> map = new HashMap<String, CloudScanResult>();
        Iterator<String> keys = results.keys();
        while (keys.hasNext()) {
            String md5 = keys.next();
            JSONObject item = results.getJSONObject(md5);
            CloudScanResult result = new CloudScanResult();
            result.setMagicMd5(md5);
            result.setLevel(item.optInt("level"));
            JSONArray signatures = item.optJSONArray("signatures");
            if (signatures != null) {
                List<CloudSignature> list = new ArrayList<CloudSignature>();
                for (int i = 0; i < signatures.length(); i++) {
                    list.add(CloudSignature.fromJson(signatures.getJSONObject(i)));
                }
                result.setSignatures(list);
            }
            map.put(md5, result);
        }
        return map;
    }

    public List<CloudThreatInfo> query(CloudQueryRequest request) {
        try {
            JSONObject reply = send(request.getUrl(), request.getPostBody());
            JSONArray threats = reply == null ? null : reply.optJSONArray("threats");
            if (threats == null) {
                return null;
            }
            List<CloudThreatInfo> list = new ArrayList<CloudThreatInfo>();
            for (int i = 0; i < threats.length(); i++) {
                JSONObject item = threats.getJSONObject(i);
                CloudThreatInfo info = new CloudThreatInfo();
                info.setName(item.optString("name"));
                info.setDescription(item.optString("description"));
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            FileUtils.logThrowable(e);
            return null;
        }
    }

    public void cancel() {
        http.cancel();
    }

    private JSONObject send(String url, byte[] body) throws Exception {
        byte[] reply = http.postForBytes(url, body);
        if (reply.length == 0) {
            return null;
        }
        String text = CloudInfo5KeysMgr.getInstance().cecDecData(reply);
        return text == null ? null : new JSONObject(text);
    }
}
