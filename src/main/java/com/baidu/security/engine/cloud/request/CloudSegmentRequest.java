package com.baidu.security.engine.cloud.request;

import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;
import com.baidu.security.engine.cloud.config.CloudConstants;
import com.baidu.security.net.request.BaseRequest;
import com.baidu.security.net.request.ServerConfig;
import com.baidu.security.util.GzipUtils;

import java.io.IOException;

/**
 * One cloud-scan batch (at most 50 files): the body is the param json (sha1 → [[package, magic md5,
 * versionCode, type, source], …]), gzipped, then encrypted; the sign covers timestamp + body.
 */
public class CloudSegmentRequest extends BaseRequest {
    private final String id;
    private final String body;

    public CloudSegmentRequest(String id, String paramJson) {
        this.id = id;
        this.body = paramJson;
    }

    public String getUrl() {
        return ServerConfig.getBaseUrl() + CloudConstants.SCAN_PATH + "?appkey=" + getAppKey()
                + "&timestamp=" + getTimestamp() + "&sign=" + getSignParam() + "&id=" + id;
    }

    public byte[] getPostBody() throws IOException {
        return CloudInfo5KeysMgr.getInstance().cecEncData(GzipUtils.compress(body.getBytes("UTF-8")));
    }

    @Override
    public String getSign() {
        return CloudInfo5KeysMgr.getInstance().cecGetHttpSign(getTimestamp() + body);
    }
}
