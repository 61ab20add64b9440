/*
 * Holds one detail-list row: optional title and content text, a permission icon resource, and a
 * type (1 virus, 2 behavior, 3 permission).
 */
package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.base.Identifiable;

/**
 * 详情页列表项信息
 * 
 */
class DetailItemInfo implements Identifiable {
    public String title;
    public String content;
    /**
     * -1 means no icon, and the adapter then hides the icon view.
     */
    public int permissionIconRes = -1;
    public int type;

    @Override
    public String toString() {
        return "DetailItemInfo [title=" + title + ", content=" + content + ", permissionIconId=" + permissionIconRes + ", type=" + type + "]";
    }

    @Override
    public long getId() {
        return 0L;
    }
}
