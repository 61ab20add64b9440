package com.duapps.antivirus.base;

/**
 * The user's region: the upper-case country code from the SIM, the network or the locale.
 */
public final class RegionHelper {

    private RegionHelper() {
    }

    public static String getRegion() {
        return NetworkTypeUtil.getCountryCode();
    }
}
