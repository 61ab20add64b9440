package com.baidu.security.base;

import com.baidu.security.app.AppContextHolder;

/**
 * Process-wide SDK settings: SDK version, cloud algorithm choice, and the lc/token the host hands in.
 */
public class MobileSecurityConfig {

    private static final MobileSecurityConfig INSTANCE = new MobileSecurityConfig();

    private String sdkVersionCode;
    private String sdkVersionName;
    private String cloudInfoAlgorithm;
    private String lc;
    private String token;

    public static MobileSecurityConfig getInstance() {
        return INSTANCE;
    }

    public String getCachePath() {
        return AppContextHolder.getContext() == null ? null
                : AppContextHolder.getContext().getCacheDir().getAbsolutePath();
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    /** "1" java, "2" cec, "3" acs; from avp_cloudscan_use_cec. */
    public String getCloudAlgorithmType() {
        return cloudInfoAlgorithm;
    }

    public void setCloudInfoAlgorithm(String cloudInfoAlgorithm) {
        this.cloudInfoAlgorithm = cloudInfoAlgorithm;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
