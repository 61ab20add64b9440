/*
 * Per-row holder so list code can reuse a row's icon view.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.widget.ImageView;

final class ScanIconHolder {
    /**
     * View Holder，缓存图标
     */
    public ImageView icon;
}
