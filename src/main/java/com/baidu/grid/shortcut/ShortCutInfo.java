/*
 * Serializable record of the package name, display name, package URL and icon URL that are used to
 * build and remember a desktop shortcut.
 */
package com.baidu.grid.shortcut;

import java.io.Serializable;

public class ShortCutInfo implements Serializable {

    private static final long serialVersionUID = 7247714666080613254L;

    public String pkgName;
    public String appName;
    public String pkgUrl;
    public String imageResUrl;

    public ShortCutInfo(String pkgName, String appName, String pkgUrl, String imageResUrl) {
        this.pkgName = pkgName;
        this.appName = appName;
        this.pkgUrl = pkgUrl;
        this.imageResUrl = imageResUrl;
    }

    /**
     * Joins the four fields with newlines in declaration order; a null field appears as the text
     * null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String fgf = "\n";
        sb.append(pkgName).append(fgf).append(appName).append(fgf).append(pkgUrl)
                .append(fgf).append(imageResUrl);
        return sb.toString();
    }
}
