/*
 * One section of results: its item list, header format, type and expanded flag.
 */
package com.duapps.antivirus.security.antivirus.scanresult;

import com.duapps.antivirus.security.antivirus.scanitem.ScanItem;

import java.util.List;

class ResultGroup {

    public boolean expanded = true;
    String titleFormat;
    List<ScanItem> items;
    int type;
}
