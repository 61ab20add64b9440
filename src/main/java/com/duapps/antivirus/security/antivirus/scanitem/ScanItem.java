/*
 * Holds the icon, label and threat record for one scan result row, with a public selected flag and
 * a separate private checked flag behind accessors.
 */
package com.duapps.antivirus.security.antivirus.scanitem;

import android.graphics.drawable.Drawable;

import com.duapps.antivirus.base.Sizeable;
import com.duapps.antivirus.security.antivirus.database.ThreatRecord;

/**
 * 代表一个带图标、名称和类别的条目。
 */
public class ScanItem implements Sizeable {
    public Drawable icon;
    public String name;
    public boolean selected; // 是否被选中

    private boolean checked;
    public ThreatRecord category;

    public ScanItem() {
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public long getByteCount() {
        // Reports zero bytes whatever the item holds.
        return 0;
    }
}
