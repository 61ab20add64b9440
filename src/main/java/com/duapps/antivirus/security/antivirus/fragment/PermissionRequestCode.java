/*
 * Ordinals serve as permission request codes, so reordering constants changes them.
 */
package com.duapps.antivirus.security.antivirus.fragment;

enum PermissionRequestCode {
    NONE, TRASH_CLEAN, PRIVACY_CLEAN,WIFI_CHECK
}
