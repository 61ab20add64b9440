/*
 * Plain mutable holder of progress, total, selection flag and byte size.
 */
package com.duapps.antivirus.security.antivirus.fragment;

class CleanItemInfo {
    int progress;
    int total;
    boolean selected;
    long sizeBytes;
}
