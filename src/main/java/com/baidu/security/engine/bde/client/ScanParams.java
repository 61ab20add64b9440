package com.baidu.security.engine.bde.client;

import com.baidu.security.net.request.ServerConfig;

/**
 * Addresses of the bde service on the AVP server.
 */
public class ScanParams {
    public String getVersionUrl() {
        return ServerConfig.getBaseUrl() + "v1/security/bde/version";
    }

    public String getScanUrl() {
        return ServerConfig.getBaseUrl() + "v1/security/bde/scan";
    }
}
