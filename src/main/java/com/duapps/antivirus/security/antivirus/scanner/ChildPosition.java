/*
 * Group and child index of a result row, set as a row view tag.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class ChildPosition {
    public int groupPosition;
    public int childPosition;

    public ChildPosition() {
    }
}
