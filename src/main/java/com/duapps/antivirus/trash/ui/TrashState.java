/*
 * Names five display phases: scanning, scan finished, cleaning, clean finished and fake rescan.
 */
package com.duapps.antivirus.trash.ui;

public enum TrashState {
    STATE_SCANNING, STATE_SCAN_FINISHED, STATE_CLEANING, STATE_CLEAN_FINISHED, STATE_FAKE_RESCAN;
}
