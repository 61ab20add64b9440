/*
 * Finds leftover folders of uninstalled apps, and rule-matched trash of installed apps, under
 * every storage root, using rules from the rule database. scanAll loads the rules through
 * loadLeftoverRules, then runs the app-data pass, inline or on a second thread, alongside the
 * leftover pass. Both passes add their app trash sizes to the shared totalSize under lock, set
 * their own done flag and call reportIfDone. reportIfDone sends the APP_TRASH_FILE total once both
 * flags are set, while the leftover pass sends the UNINSTALLED_APP total on its own.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.duapps.antivirus.trash.appinfo.AppInfo;
import com.duapps.antivirus.trash.appinfo.AppInfoManager;
import com.duapps.antivirus.trash.appinfo.AppLabelProvider;
import com.duapps.antivirus.trash.appinfo.PackageInfoReader;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.db.AppRule;
import com.duapps.antivirus.trash.model.db.FileRule;
import com.duapps.antivirus.trash.model.db.LeftoverRules;
import com.duapps.antivirus.trash.model.db.NameNormalizer;
import com.duapps.antivirus.trash.model.db.RuleDatabase;
import com.duapps.antivirus.trash.model.db.TrashItem;
import com.duapps.antivirus.trash.model.item.AppCacheFile;
import com.duapps.antivirus.trash.model.item.ItemGrouper;
import com.duapps.antivirus.trash.model.item.ResidualItem;
import com.duapps.antivirus.trash.util.CleanSettings;
import com.duapps.antivirus.trash.util.FileSizeCalc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 垃圾文件扫描类
 */
public class AppTrashScanner extends BaseTrashTask {
    /**
     * Relative path prefixes from the rule database, fetched on the first rule load and kept for
     * later scans.
     */
    private String[] excludedPaths;
    /**
     * Maps each normalized, lowercased package name back to the installed package name; rule keys
     * are looked up here.
     */
    private Map<String, String> packageNames;
    private String[] scanDirs;
    private AppInfoManager appInfoManager = null;
    private LeftoverRules leftoverRules;
    private List<FileRule> residualRules;
    /**
     * Maps each normalized top-level folder name back to its name on disk.
     */
    private HashMap<String, String> dirNames;
    private boolean uninstalledDone = false;
    private boolean dataDone = false;
    /**
     * Guards totalSize and the final report, because the app-data pass may run on another thread.
     */
    private Object lock = new Object();
    private long totalSize = 0;

    public AppTrashScanner(Context context, TrashHandler handler) {
        super(context, handler);
        this.appInfoManager = AppInfoManager.getInstance(context);
        this.scanDirs = handler.getStoragePaths();
    }

    @Override
    public void startScan(int baseProgress) {
        // The flags and total are reset per scan so a previous run's state cannot satisfy
        // reportIfDone.
        this.uninstalledDone = false;
        this.dataDone = false;
        this.totalSize = 0;
        this.running = true;
        scanAll(baseProgress);
        // In the threaded mode, the app-data pass may still be running here, so running stays set
        // until reportIfDone clears it.
        if (this.uninstalledDone && this.dataDone) {
            this.running = false;
        }
    }

    private void scanAll(int baseProgress) {
        if (!this.cancelled) {
            this.leftoverRules = loadLeftoverRules();
            // The progress share is split; for example, a baseProgress of 40 gives 5 for loading,
            // 10 for the app-data pass and 25 for the leftover pass.
            int progress1 = baseProgress / 8;
            int progress2 = baseProgress / 4;
            this.progressReporter.update(progress1, null);

            if (!this.cancelled) {
                // Mode 1 runs the app-data pass inline before the leftovers; any other value
                // starts it on a new thread so both passes run at once.
                if (CleanSettings.scanMode == 1) {
                    scanAppData(progress2);
                } else {
                    new Thread(new AppDataScanTask(this, progress2)).start();
                }
                scanLeftovers(baseProgress - progress1 - progress2);
            }
        }
    }

    /**
     * Checks every storage root against each leftover item and then each app rule, using one
     * shared index so progress runs across both loops.
     */
    private void scanLeftovers(int baseProgress) {
        int count;
        int appRuleCount;
        AppCacheFile file;
        AppInfo appInfo;
        String mainDir;
        // Null rules occur, for example, when no root has subfolders. The pass still reports a
        // zero total and marks itself done, so the APP_TRASH_FILE report is not blocked.
        if (this.leftoverRules == null) {
            this.progressReporter.update(baseProgress, null);
            this.progressReporter.reportTotal(TrashCategory.UNINSTALLED_APP, 0);
            this.uninstalledDone = true;
            reportIfDone();
            return;
        }
        long uninstalledSize = 0;
        List<TrashItem> items = this.leftoverRules.items;
        List<AppRule> appRules = this.leftoverRules.appRules;
        int mainDirCount = this.scanDirs.length;
        if (items != null) {
            count = items.size();
        } else {
            count = 0;
        }
        if (appRules != null) {
            appRuleCount = appRules.size();
        } else {
            appRuleCount = 0;
        }
        // There is one progress step per root and rule; for example, 2 roots, 10 items and 5 app
        // rules give 30 steps.
        count = mainDirCount * (count + appRuleCount);
        if (count == 0) {
            this.progressReporter.update(baseProgress, null);
        }
        int index = 0;
        if (items != null) {
            String[] dirs = this.scanDirs;
            int dirCount = dirs.length;
            int cursor = 0;
            index = 0;
            while (true) {
                if (cursor >= dirCount) {
                    break;
                }
                mainDir = dirs[cursor];
                for (TrashItem item : items) {
                    File itemFile = new File(mainDir, item.path);
                    int progress = progressFor(baseProgress, index, count);
                    index++;
                    if (!itemFile.exists() || isExcluded(item.path)) {
                        this.progressReporter.update(progress, null);
                    } else {
                        this.progressReporter.update(progress, item.title);
                        file = buildUninstalledItem(item, itemFile);
                        // A cancelled scan keeps looping and reporting progress but stops adding
                        // items and sizes.
                        if (!this.cancelled) {
                            this.handler.addItem(TrashCategory.UNINSTALLED_APP, file);
                            uninstalledSize += file.size;
                        }
                    }
                }
                cursor++;
            }
        }

        long appTrashSize = 0;
        if (appRules != null) {
            for (String rootDir : this.scanDirs) {
                for (AppRule rule : appRules) {
                    File ruleFile = new File(rootDir, rule.relativePath);
                    int progress = progressFor(baseProgress, index, count);
                    index++;
                    if (!ruleFile.exists() || isExcluded(rule.relativePath)) {
                        this.progressReporter.update(progress, null);
                    } else {
                        // Rule keys are normalized names, so the installed package name comes from
                        // packageNames. An app with no info yields a null item, which is skipped.
                        appInfo = this.appInfoManager.getAppInfo(this.packageNames.get(rule.key));
                        this.progressReporter.update(progress, appInfo != null ? appInfo.getLabel() : null);
                        file = buildAppItem(rule, ruleFile, appInfo);
                        if (!this.cancelled) {
                            if (file != null) {
                                this.handler.addItem(TrashCategory.APP_TRASH_FILE, file);
                                appTrashSize += file.size;
                            }
                        }
                    }
                }
            }
        }

        // The uninstalled total is reported directly, while the app trash size joins totalSize for
        // the combined report.
        this.progressReporter.reportTotal(TrashCategory.UNINSTALLED_APP, uninstalledSize);
        synchronized (this.lock) {
            this.totalSize += appTrashSize;
        }
        this.uninstalledDone = true;
        reportIfDone();
    }

    /**
     * Returns the size found by the app-data pass. It marks dataDone and calls reportIfDone even
     * when cancelled, so the combined report is not held back.
     */
    final long scanAppData(int baseProgress) {
        if (this.cancelled) {
            this.dataDone = true;
            reportIfDone();
            return 0;
        }

        long t1 = SystemClock.uptimeMillis();

        long size = 0;
        String[] scanDirs = this.scanDirs;
        for (String rootDir : scanDirs) {
            size += calcRuleSize(rootDir);
        }

        synchronized (this.lock) {
            this.totalSize += size;
        }
        this.progressReporter.update(baseProgress, null);
        this.dataDone = true;
        reportIfDone();
        return size;
    }

    /**
     * Only rules whose path exists under rootDir count. Rules pointing at the same File are
     * grouped into one map entry holding one ResidualItem per rule. Returns 0 if cancelled while
     * matching rules, or the size so far if cancelled later.
     */
    private long calcRuleSize(String rootDir) {
        Map<File, List<ResidualItem>> fileToResidualItems = new HashMap();
        List<ResidualItem> residuals = null;
        if (this.residualRules != null) {
            ArrayList<ResidualItem> arrayList;
            for (FileRule rule : this.residualRules) {
                if (this.cancelled) {
                    return 0;
                }
                File file = new File(rootDir, rule.relativePath);
                if (file.exists()) {
                    residuals = fileToResidualItems.get(file);
                    if (residuals == null) {
                        arrayList = new ArrayList();
                        arrayList.add(new ResidualItem(rule));
                        fileToResidualItems.put(file, arrayList);
                    } else {
                        residuals.add(new ResidualItem(rule));
                    }
                }
            }
        }

        List<ResidualItem> items;
        long size = 0;
        for (Map.Entry<File, List<ResidualItem>> entry : fileToResidualItems.entrySet()) {
            if (!this.cancelled) {
                File file = (File) entry.getKey();
                items = (List) entry.getValue();
                // group gets the path with all its items, then every path in each item's paths is
                // passed to attach with that item. Only items left with a non-zero size and count
                // become entries.
                ItemGrouper.group(file, items, 0);
                for (ResidualItem item : items) {
                    if (this.cancelled) {
                        return size;
                    }
                    for (String filePath : item.paths) {
                        ItemGrouper.attach(new File(filePath), item);
                    }
                    if (!(item.size == 0 || item.count == 0)) {
                        size += buildTrashItem(file, item);
                    }
                }
            } else {
                break;
            }
        }

        return size;
    }

    /**
     * The package name comes from the normalized rule key, and the label stays empty if the
     * package cannot be read. The size is returned even when cancelled, so it still counts toward
     * the caller's sum.
     */
    private long buildTrashItem(File item, ResidualItem residualItem) {
        String packageName = this.packageNames.get(residualItem.rule.key);
        AppLabelProvider appLabelProvider = null;
        try {
            appLabelProvider = PackageInfoReader.readPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appLabel = appLabelProvider == null ? "" : appLabelProvider.getLabel();
        AppCacheFile appCacheFile = new AppCacheFile();
        appCacheFile.label = appLabel;
        appCacheFile.packageName = packageName;
        appCacheFile.path = item.getAbsolutePath();
        appCacheFile.type = residualItem.rule.type;
        appCacheFile.level = residualItem.rule.level;
        appCacheFile.summary = residualItem.rule.summary;
        appCacheFile.extra = residualItem.rule.extra;
        appCacheFile.keywords = residualItem.rule.keywords;
        appCacheFile.category = TrashCategory.APP_TRASH_FILE;
        // Always marked as a visible folder; only level 1 rules start out selected.
        appCacheFile.directory = true;
        appCacheFile.size = residualItem.size;
        appCacheFile.fileCount = (int) residualItem.count;
        appCacheFile.visible = true;
        appCacheFile.relatedPaths = residualItem.paths;
        appCacheFile.selected = appCacheFile.level == 1;
        appCacheFile.preselected = appCacheFile.selected;
        if (!this.cancelled) {
            this.handler.addItem(TrashCategory.APP_TRASH_FILE, appCacheFile);
        }
        return appCacheFile.size;
    }

    /**
     * Reports the APP_TRASH_FILE total once per scan, only while running is set and both passes
     * are done. It then clears running, so a second call does nothing.
     */
    private void reportIfDone() {
        synchronized (this.lock) {
            if (this.running && this.uninstalledDone && this.dataDone) {
                this.progressReporter.reportTotal(TrashCategory.APP_TRASH_FILE, this.totalSize);
                this.running = false;
            }
        }
    }

    /**
     * Returns true when relativePath starts with any excluded prefix; a null list or null path is
     * never excluded.
     */
    private boolean isExcluded(String relativePath) {
        boolean excluded = false;
        if (this.excludedPaths == null) {
            return false;
        }

        if (relativePath == null) {
            return false;
        }

        for (String prefix : this.excludedPaths) {
            if (relativePath.startsWith(prefix)) {
                excluded = true;
                break;
            }
        }

        return excluded;
    }

    /**
     * Builds the name lists the database is queried with and returns the leftover rules. Returns
     * null when no scan root has any subfolder, and in that case the file rules and excluded paths
     * are not queried.
     */
    private LeftoverRules loadLeftoverRules() {
        List<String> packageNames = new ArrayList();
        List<ApplicationInfo> appList = null;
        PackageManager pkgMan = this.context.getPackageManager();
        try {
            // A failure to list apps is ignored and leaves the package list empty.
            appList = pkgMan.getInstalledApplications(0);
        } catch (Exception e) {
        }
        if (appList != null) {
            for (ApplicationInfo app : appList) {
                packageNames.add(app.packageName);
            }
        }
        List<String> dirNames = new ArrayList();
        for (String dir : this.scanDirs) {
            File dirFile = new File(dir);
            String[] subDirs = dirFile.list();
            if (subDirs != null) {
                for (String subDir : subDirs) {
                    if (new File(dirFile, subDir).isDirectory()) {
                        // Folder names found under more than one root are kept once.
                        if (!dirNames.contains(subDir)) {
                            dirNames.add(subDir);
                        }
                    }
                }
            }
        }

        if (dirNames.isEmpty()) {
            return null;
        }
        this.dirNames = new HashMap(dirNames.size());
        int count = dirNames.size();
        for (int i = 0; i < count; i++) {
            String oldDirName = (String) dirNames.get(i);
            // Each list entry is replaced in place by its normalized form, so the lists sent to
            // the database hold normalized names while the maps keep the originals. If two names
            // normalize alike, the later one wins in the map.
            dirNames.set(i, NameNormalizer.normalize(oldDirName));
            this.dirNames.put(dirNames.get(i), oldDirName);
        }

        this.packageNames = new HashMap(packageNames.size());
        count = packageNames.size();
        for (int i = 0; i < count; i++) {
            String oldName = (String) packageNames.get(i);
            // Package names are lowercased before normalizing; folder names are not.
            packageNames.set(i, NameNormalizer.normalize(oldName.toLowerCase()));
            this.packageNames.put(packageNames.get(i), oldName);
        }

        RuleDatabase db = RuleDatabase.getInstance();
        LeftoverRules leftoverRules = db.queryLeftovers(dirNames, packageNames, 1);
        this.residualRules = db.queryFileRules(packageNames, 1);
        if (this.excludedPaths == null) {
            this.excludedPaths = db.getExcludedPaths();
        }

        return leftoverRules;
    }

    private AppCacheFile buildUninstalledItem(TrashItem rule, File fullPath) {
        AppCacheFile appCacheFile = new AppCacheFile();
        // The rule's keywords fill packageName, and its relative path fills summary.
        appCacheFile.packageName = rule.keywords;
        appCacheFile.category = TrashCategory.UNINSTALLED_APP;
        appCacheFile.path = fullPath.getAbsolutePath();
        appCacheFile.level = rule.level;
        appCacheFile.selected = appCacheFile.level == 1;
        appCacheFile.preselected = appCacheFile.selected;
        appCacheFile.description = "";
        appCacheFile.summary = rule.path;
        appCacheFile.directory = fullPath.isDirectory();
        appCacheFile.label = rule.title;
        // The first returned value becomes the file count and the second the size.
        long[] params = FileSizeCalc.calc(fullPath, 20);
        appCacheFile.fileCount = (int) params[0];
        appCacheFile.size = params[1];
        return appCacheFile;
    }

    /**
     * Returns null without an app info, which the caller treats as nothing found. Otherwise it
     * copies the rule's text fields and measures the path.
     */
    private AppCacheFile buildAppItem(AppRule rule, File path, AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }

        AppCacheFile appCacheFile = new AppCacheFile();
        String label = "";
        if (appInfo != null) {
            label = appInfo.getLabel();
        }

        appCacheFile.label = label;
        appCacheFile.category = TrashCategory.APP_TRASH_FILE;
        appCacheFile.path = path.getAbsolutePath();
        appCacheFile.packageName = this.packageNames.get(rule.key);
        appCacheFile.level = rule.level;
        appCacheFile.selected = appCacheFile.level == 1;
        appCacheFile.preselected = appCacheFile.selected;
        appCacheFile.description = rule.description;
        appCacheFile.summary = rule.summary;
        appCacheFile.extra = rule.extra;
        appCacheFile.keywords = rule.keywords;
        appCacheFile.directory = path.isDirectory();

        long[] result = FileSizeCalc.calc(path, 20);
        appCacheFile.fileCount = (int) result[0];
        appCacheFile.size = result[1];

        return appCacheFile;
    }
}
