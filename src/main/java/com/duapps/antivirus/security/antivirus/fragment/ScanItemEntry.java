/*
 * List entry that starts selected, so its size counts from the outset.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.graphics.drawable.Drawable;

class ScanItemEntry {
    Drawable icon;
    String title;
    String summary;
    int size;
    boolean selected = true;
}
