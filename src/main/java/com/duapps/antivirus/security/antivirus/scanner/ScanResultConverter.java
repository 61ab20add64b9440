/*
 * Builds a ScanResultItem from a library ScannedItem for the owning LibraryScanTask. The item is
 * an app or sdcard item depending on AppScanUtils.containsPackage for the path. Package and label
 * come from the APK info read at the path, and the engine level is kept only when the AppScanUtils
 * checks allow it.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppInfo;
import com.duapps.antivirus.handler.AppPackageUtils;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary.ScannedItem;

import java.io.File;

class ScanResultConverter {
    final LibraryScanTask owner;

    ScanResultConverter(LibraryScanTask owner) {
        this.owner = owner;
    }

    public ScanResultItem convert(ScannedItem scannedItem) {
        if (scannedItem == null) {
            return null;
        }
        ScanResultItem item;
        if (AppScanUtils.containsPackage(scannedItem.getPath())) {
            item = new AppScanResultItem();
        } else {
            item = new SdcardScanResultItem();
        }
        // type is taken from the owning task, not from the scanned item.
        item.type = owner.type;
        item.sampleWanted = scannedItem.isSampleWanted();
        item.stubbornVirus = scannedItem.isStubbornVirus();
        item.level = scannedItem.getLevel();
        item.md5 = scannedItem.getMagicMd5();
        item.path = scannedItem.getPath();
        AppInfo info = AppPackageUtils.getApkInfoWithoutIcon(AntivirusApp.getInstance(),
                scannedItem.getPath());
        // When info is null the package name is empty and the label falls back to the file name;
        // for example /sdcard/a.apk gives a.apk.
        String packageName = info == null ? "" : info.packageName;
        item.setPackageName(packageName);

        boolean keepLevel = AppScanUtils.isOtherApp(owner.context, packageName);
        boolean needsPathRescan;
        if (item instanceof AppScanResultItem) {
            com.duapps.antivirus.apps.AppInfo appInfo = AppManager.getInstance().getAppInfo(packageName);
            needsPathRescan = appInfo != null && AppScanUtils.needsRescan(owner.context, item, appInfo, 1);
        } else {
            needsPathRescan = AppScanUtils.needsRescan(owner.context, item, null, item.getType());
        }
        // The engine level survives only when both checks are true; otherwise it is forced to 1.
        // An app item with no AppManager record gets needsPathRescan false, so its level becomes
        // 1.
        keepLevel &= needsPathRescan;
        if (!keepLevel) {
            Logger.logDebug("sd_scanner",
                    "Path = " + scannedItem.getPath());
            item.level = 1;
        }
        item.label = info == null ? new File(scannedItem.getPath()).getName() : info.appName;
        // Selection uses the engine's level, not the possibly overwritten one, so a level 4 result
        // stays preselected even after being reset to 1.
        item.setSelected(scannedItem.getLevel() == 4);
        item.threats = scannedItem.getThreats();
        return item;
    }
}
