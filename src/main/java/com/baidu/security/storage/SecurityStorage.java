package com.baidu.security.storage;

import com.baidu.security.base.MobileSecurityConfig;

/** Where the engines keep their files. */
public class SecurityStorage {
    private static final SecurityStorage INSTANCE = new SecurityStorage();

    public static SecurityStorage getInstance() {
        return INSTANCE;
    }

    public String getCachePath() {
        return MobileSecurityConfig.getInstance().getCachePath();
    }
}
