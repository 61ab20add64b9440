package com.baidu.security.avp.api.config;

/**
 * Settings read from avp_config.properties.
 */
public class AvpFeatureConfig {
    public static boolean DEBUG = false;
    /** Used when the config names no domain_all; a run or test sets domain_all to its own server. */
    public static final String DEFAULT_SERVER_DOMAIN = "http://localhost/";
    public static String serverDomain = DEFAULT_SERVER_DOMAIN;
}
