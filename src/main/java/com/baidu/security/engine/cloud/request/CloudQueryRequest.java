package com.baidu.security.engine.cloud.request;

import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.engine.cloud.config.CloudConstants;
import com.baidu.security.net.request.BaseRequest;
import com.baidu.security.net.request.ServerConfig;
import com.baidu.security.util.GzipUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Asks the cloud for the descriptions of virus names: body {"names": [...]}, sent like a scan
 * batch.
 */
public class CloudQueryRequest extends BaseRequest {
    private final String body;

    public CloudQueryRequest(List<String> virusNames) {
        JSONObject json = new JSONObject();
        try {
            json.put("names", new JSONArray(virusNames));
        } catch (Exception e) {
            // names are plain strings
        }
        body = json.toString();
    }

    public String getUrl() {
        return ServerConfig.getBaseUrl() + CloudConstants.QUERY_PATH + "?appkey=" + getAppKey()
                + "&timestamp=" + getTimestamp() + "&sign=" + getSignParam();
    }

    public byte[] getPostBody() throws IOException {
        return CloudInfo5KeysMgr.getInstance().cecEncData(GzipUtils.compress(body.getBytes("UTF-8")));
    }

    @Override
    public String getSign() {
        return CloudInfo5KeysMgr.getInstance().cecGetHttpSign(getTimestamp() + body);
    }
}
