/*
 * Holds the options for an engine as a mutable bean: five boolean switches and two HTTP timeouts,
 * each with a default value and a plain getter and setter, and toString prints all seven for
 * logging. Nothing here checks values, so any int, including zero or a negative one, is stored
 * exactly as given.
 */
package com.baidu.security.avp.api;

public class AvpEngineParam {

    /**
     * Four of the five switches start on; only isShowLowrisk starts off, through the boolean
     * default of false.
     */
    private boolean isUseBdeEngine = true;
    private boolean openUseExperience = true;
    private boolean isShowLowrisk;
    private boolean isScanUsedCache = true;
    private boolean isUseNetworkScan = true;
    /**
     * Both timeouts default to 10000, and callers can only change them through the setters below.
     */
    private int httpConnTimeOut = 10000;
    private int httpReadTimeOut = 10000;

    public boolean isUseNetworkScan() {
        return isUseNetworkScan;
    }

    public void setUseNetworkScan(boolean useNetworkScan) {
        isUseNetworkScan = useNetworkScan;
    }

    public boolean isOpenUseExperience() {
        return openUseExperience;
    }

    public void setOpenUseExperience(boolean openUseExperience) {
        this.openUseExperience = openUseExperience;
    }

    public boolean isShowLowrisk() {
        return isShowLowrisk;
    }

    public void setShowLowrisk(boolean showLowrisk) {
        isShowLowrisk = showLowrisk;
    }
    public boolean isUseBdeEngine() {
        return isUseBdeEngine;
    }

    public void setUseBdeEngine(boolean useBdeEngine) {
        isUseBdeEngine = useBdeEngine;
    }

    public boolean isScanUsedCache() {
        return isScanUsedCache;
    }

    public void setScanUsedCache(boolean scanUsedCache) {
        isScanUsedCache = scanUsedCache;
    }
    public int getHttpConnTimeOut() {
        return httpConnTimeOut;
    }

    public void setHttpConnTimeOut(int httpConnTimeOut) {
        this.httpConnTimeOut = httpConnTimeOut;
    }

    public int getHttpReadTimeOut() {
        return httpReadTimeOut;
    }

    public void setHttpReadTimeOut(int httpReadTimeOut) {
        this.httpReadTimeOut = httpReadTimeOut;
    }

    @Override
    public String toString() {
        // Prints isShowLowrisk first, then the remaining fields in declaration order, separated by
        // " , ".
        return "AvpEngineParam{"
                + "isShowLowrisk=" + isShowLowrisk
                + " , isUseBdeEngine=" + isUseBdeEngine
                + " , openUseExperience=" + openUseExperience
                + " , isScanUsedCache=" + isScanUsedCache
                + " , isUseNetworkScan=" + isUseNetworkScan
                + " , httpConnTimeOut=" + httpConnTimeOut
                + " , httpReadTimeOut=" + httpReadTimeOut
                + "}";
    }
}
