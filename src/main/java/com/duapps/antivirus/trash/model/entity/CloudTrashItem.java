package com.duapps.antivirus.trash.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A trash path the cloud knows: its apps, the advice while the app is installed (instSugg, -1 none)
 * and after it is uninstalled (uninSugg), and the texts.
 */
public class CloudTrashItem {
    public String id;
    public int type;
    public String path;
    public String desc;
    public long descId;
    public String localDesc;
    public String lang;
    public long utime;
    public String instDesc;
    public int instSugg = -1;
    public int lid = 1;
    public String uninDesc;
    public int uninSugg = -1;
    public List<AppEntry> apps = new ArrayList<AppEntry>();

    public AppEntry newApp() {
        return new AppEntry();
    }

    @Override
    public String toString() {
        return "CloudTrashItem{id=" + id + ", path=" + path + ", instSugg=" + instSugg + ", uninSugg=" + uninSugg + "}";
    }
}
