/*
 * Lists card categories, each with a string key and an integer weight; the two privacy types share
 * one weight.
 */
package com.duapps.antivirus.card;

public enum CardType {
    NATIVE("native", 11161),
    CONTENT("content", 11719),
    TRIGGER("trigger", 12516),
    PRIVACY_INNER("privacy_inner", 29261),
    PRIVACY_OUTER("privacy_outer", 29261);
    public final String mValue;

    public String getValue() {
        return mValue;
    }

    public final int weight;

    CardType(String value, int weight) {
        this.mValue = value;
        this.weight = weight;
    }
}
