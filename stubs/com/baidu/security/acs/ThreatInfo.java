package com.baidu.security.acs;

/**
 * Stand-in for the Java side of the native AV engine library libacs.so, which cannot be had: the
 * record that AcsNative.acsScan returns for each matched threat. Without the library no scan
 * returns one, and getDescription has no code tables (callers fall back to their defaults).
 */
public class ThreatInfo {
    public String name;
    public int rating;
    public int[] privacies;
    public int[] risks;
    public int[] styles;
    public int[] actions;
    public int[] behaviors;

    /** The native engine's name table for one code category; none without libacs. */
    public static String[] getDescription(int category) {
        return null;
    }

    @Override
    public String toString() {
        return "ThreatInfo{name=" + name + ", rating=" + rating + "}";
    }
}
