/*
 * Immutable holder for an advertising id and its limit-ad-tracking flag, built by
 * bindAdvertisingService; only the id has a getter.
 */
package com.baidu.mobula.reportsdk;

/**
 * AdvertisingInfo
 *
 * @see com.baidu.mobula.reportsdk.AdvertisingIdHelper#bindAdvertisingService(android.content.Context)
 * method
 */
public final class AdvertisingInfo {
    private final String id;
    private final boolean limitAdTracking;
    
    AdvertisingInfo(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    /**
     * Advertising id.
     */
    public String getId() {
        return id;
    }

}
