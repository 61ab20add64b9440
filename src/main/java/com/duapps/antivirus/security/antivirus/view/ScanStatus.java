/*
 * Two states a scan view can be put in: started or ended.
 */
package com.duapps.antivirus.security.antivirus.view;

public enum ScanStatus {
    START, END
}
