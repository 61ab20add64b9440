package com.baidu.security.samplewanted.request;

import com.baidu.security.net.FileDownloader;
import com.baidu.security.net.request.ServerConfig;
import com.baidu.security.samplewanted.model.SampleVerifyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the sample server which of the flagged files it wants: posts [{"md5", "size", "names"}]
 * and reads {"wanted": [md5, …]}. Null when the server cannot be asked.
 */
public class SampleWantedClient {

    public List<String> queryWantedSamples(List<SampleVerifyInfo> infos, int type) {
        try {
            JSONArray array = new JSONArray();
            for (SampleVerifyInfo info : infos) {
                JSONObject item = new JSONObject();
                item.put("md5", info.getMd5());
                item.put("size", info.getFileSize());
                item.put("names", new JSONArray(info.getVirusNames()));
                array.put(item);
            }
            String reply = new FileDownloader().post(ServerConfig.getBaseUrl() + "v1/security/samplewanted?type=" + type,
                    array.toString().getBytes(StandardCharsets.UTF_8));
            if (reply == null || reply.length() == 0) {
                return null;
            }
            JSONArray wanted = new JSONObject(reply).optJSONArray("wanted");
            List<String> list = new ArrayList<String>();
            for (int i = 0; wanted != null && i < wanted.length(); i++) {
                list.add(wanted.getString(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
