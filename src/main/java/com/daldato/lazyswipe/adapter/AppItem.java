/*
 * One app in a pick list: its package name, its display label, and a selected flag that starts
 * false and sets the row's toggle or check state.
 */
package com.daldato.lazyswipe.adapter;

public class AppItem {
    public String packageName;
    public boolean selected;
    public String label;

    public AppItem(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
