package com.duapps.ad.stats;

/**
 * What every ad report names: the license (app key), the placement id and its source type.
 */
public class ReportBase {
    public String license;
    public int sid;
    public String stype;

    public ReportBase(String license, int sid, String stype) {
        this.license = license;
        this.sid = sid;
        this.stype = stype;
    }
}
