package com.duapps.antivirus.trash.model.cloud;

/** A storage folder the rules do not know: up to three levels (root/dir/sub). */
public class CloudPath {
    public final String root;
    public final String dir;
    public final String sub;

    public CloudPath(String root, String dir, String sub) {
        this.root = root;
        this.dir = dir;
        this.sub = sub;
    }
}
