package com.baidu.security.net.request;

import com.baidu.security.engine.cloud.algorithm.impl.CloudInfo5KeysMgr;

/**
 * Common parts of a signed AVP request: app key, timestamp and the sign of the body.
 */
public abstract class BaseRequest {

    private final long timestamp = System.currentTimeMillis() / 1000;

    public String getAppKey() {
        return CloudInfo5KeysMgr.getInstance().cecGetAvpKey();
    }

    public String getTimestamp() {
        return "" + timestamp;
    }

    public String getSignParam() {
        String sign = getSign();
        try {
            return sign == null ? "" : java.net.URLEncoder.encode(sign, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return sign;
        }
    }

    public abstract String getSign();
}
