package com.duapps.antivirus.trash.plugin;

import com.duapps.antivirus.trash.model.item.ApkFile;
import com.duapps.antivirus.trash.model.item.TrashFile;

/**
 * What PluginRegistry found for one APK file.
 */
public class ScanResult {
    private final ApkFile file;

    public ScanResult(ApkFile file) {
        this.file = file;
    }

    public TrashFile toTrashFile() {
        return file;
    }

    public TrashFile getTrashFile() {
        return file;
    }
}
