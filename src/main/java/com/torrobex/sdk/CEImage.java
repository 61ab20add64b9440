/*
 * Holds an image's URL and pixel size, fixed at construction, plus a view that callers may attach
 * later.
 */
package com.torrobex.sdk;

import android.view.View;

public class CEImage {
    private String url;
    private int width;
    private int height;
    /**
     * Starts null and changes only through setView.
     */
    private View view;

    public CEImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
