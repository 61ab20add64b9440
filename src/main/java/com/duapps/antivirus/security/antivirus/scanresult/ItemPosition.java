/*
 * Group and child indices, stored as a view tag on each result row.
 */
package com.duapps.antivirus.security.antivirus.scanresult;

class ItemPosition {
    public int groupPosition;
    public int childPosition;
}
