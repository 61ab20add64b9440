package com.duapps.antivirus.base;

/**
 * A list entry with a numeric id.
 */
public interface Identifiable {
    long getId();
}
