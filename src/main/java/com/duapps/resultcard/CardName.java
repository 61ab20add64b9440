package com.duapps.resultcard;

/**
 * Names of the result cards as reported ("card" in the show and click reports).
 */
public enum CardName {
    AD("ad"),
    ADUNLOCK("adunlock"),
    MAIN_RECOMMEND("main_recommend"),
    COMMON_RECOMMEND("common_recommend");

    public final String value;

    CardName(String value) {
        this.value = value;
    }
}
