package com.baidu.security.net.request;

import com.baidu.security.avp.api.config.AvpFeatureConfig;
import com.baidu.security.config.CloudLogTags;

/**
 * Addresses on the AVP server, under the domain from avp_config.properties (domain_all).
 */
public class ServerConfig {

    public static String getBaseUrl() {
        String domain = CloudLogTags.serverDomain;
        if (domain == null || domain.length() == 0) {
            domain = AvpFeatureConfig.serverDomain;
        }
        return domain.endsWith("/") ? domain : domain + "/";
    }

    public static String getRelayUrl() {
        return getBaseUrl() + "v1/security/relay";
    }
}
