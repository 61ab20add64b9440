/*
 * Four result states a scan screen can report.
 */
package com.duapps.antivirus.security.antivirus.fragment;

public enum ScanResultState {
    SAFE, PART_CLEAN, ALL_CLEAN,COMPLETED;
}
