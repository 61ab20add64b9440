package com.baidu.security.capability.constant;

public class CapabilityConstants {
    public static final String tag = "avpsdk_capability";
    /** Engine mode bits: 1 cloud, 2 acs, 4 bde. */
    public static final int MODE_CLOUD = 1;
    public static final int MODE_ACS = 2;
    public static final int MODE_BDE = 4;
    public static final String POLICY_PATH = "v1/security/policy";
}
