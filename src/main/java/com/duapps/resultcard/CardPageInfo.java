package com.duapps.resultcard;

/**
 * The result pages that show ad and recommendation cards. Each page has a key (used in reports
 * and in the cloud "adunlock" switches) and its ad slots: the first for the ad card, the second
 * for the result card and, for the full-screen page, the interstitial slot. SceneSdk.init sets
 * the slots from SceneConfig.
 */
public enum CardPageInfo {
    INNER_MULTI("inner_multi"),
    INNER_SINGLE("inner_single"),
    OUTER_SCENE("outer_scene"),
    OUTER_FUNC("outer_func"),
    PROC_FULL("proc_full");

    private final String key;
    private int firstLimit;
    private int secondLimit;
    private int fullLimit;

    CardPageInfo(String key) {
        this.key = key;
    }

    public void setFirstLimit(int slotId) {
        firstLimit = slotId;
    }

    public void setSecondLimit(int slotId) {
        secondLimit = slotId;
    }

    public void setFullLimit(int slotId) {
        fullLimit = slotId;
    }

    public String getKey() {
        return key;
    }

    public String getPage() {
        return key;
    }

    public String getPageName() {
        return key;
    }

    public String getTag() {
        return key;
    }

    public String getId() {
        return key;
    }

    /** The ad card's slot. */
    public int getAdPid() {
        return firstLimit;
    }

    public int getAdSlotId() {
        return firstLimit;
    }

    /** The result card's slot. */
    public int getCardPid() {
        return secondLimit;
    }

    /** The interstitial slot of the full-screen page. */
    public int getPlacementId() {
        return fullLimit;
    }
}
