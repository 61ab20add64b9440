package com.duapps.antivirus.trash.model.cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Folders found on storage that no rule knows, to be asked of the trash cloud: those under
 * Android/data (package, sub folder) and the others (up to three levels).
 */
public class CloudPathRegistry {
    private static final CloudPathRegistry INSTANCE = new CloudPathRegistry();

    private final List<CloudPath> dataPaths = new ArrayList<CloudPath>();
    private final List<CloudPath> rootPaths = new ArrayList<CloudPath>();

    public static CloudPathRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addDataPath(String packageName, String sub) {
        dataPaths.add(new CloudPath(packageName, sub, null));
    }

    public synchronized void addPath(String root, String dir, String sub) {
        rootPaths.add(new CloudPath(root, dir, sub));
    }

    /** Hands the folders under Android/data on, once: the cloud query asks again until none are left. */
    public synchronized List<CloudPath> getDataDirPaths() {
        List<CloudPath> paths = new ArrayList<CloudPath>(dataPaths);
        dataPaths.clear();
        return paths;
    }

    /** Hands the other folders on, once. */
    public synchronized List<CloudPath> getRootPaths() {
        List<CloudPath> paths = new ArrayList<CloudPath>(rootPaths);
        rootPaths.clear();
        return paths;
    }

    public synchronized void clear() {
        dataPaths.clear();
        rootPaths.clear();
    }
}
