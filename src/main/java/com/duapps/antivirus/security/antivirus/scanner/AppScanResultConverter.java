package com.duapps.antivirus.security.antivirus.scanner;

import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;

/**
 * Scan Result Converter Class
 *
 */
class AppScanResultConverter {
    /**
     * Reads type, appNames and appContext from this task, so results depend on its current state.
     */
    final VirusScanTask scanTask;	
    
    AppScanResultConverter(VirusScanTask scanTask) {
    	this.scanTask = scanTask;
    }
    
	public ScanResultItem convert(VirusLibrary.ScannedItem input) {
		if (input == null) {
			return null;
		}
		
		AppScanResultItem result = new AppScanResultItem();
		// The task type becomes the item type; the level is lowered to 1 below when no rescan is
		// needed.
		result.type = scanTask.type;
        result.virusName = input.getName();
        result.threats = input.getThreats();
        result.level = input.getLevel();
        result.fileSize = new java.io.File(input.getPath()).length();
        result.path = result.apkPath = input.getPath();
        // Null when the APK path was not in appNames; the lookup below then gets a null package.
        result.packageName =  scanTask.appNames.get(input.getPath());
        AppInfo appInfo = AppManager.getInstance().getByPackage(result.getPackageName());
        boolean shouldScan = appInfo != null && AppScanUtils.needsRescan(scanTask.appContext, result, appInfo, 1);
        if(!shouldScan){
        	result.setLevel(1);
        }
        // Only level 4 results can be removed.
        result.setRemovable(input.getLevel() == 4);
        result.signature = input.getMagicMd5();
		return result;
	}
}
