/*
 * Finds app junk files and leftovers of uninstalled apps on the storage roots, in three passes
 * that share this scanner's fields. First the local rule database is loaded for the collected scan
 * paths and installed packages. Each rule key is then walked a few levels deep under the first
 * root where it exists, matching app-trash and uninstalled-app rules, and folders no rule covers
 * are recorded in sdDirNames. Next, per-package regex file rules are walked under every root, and
 * recorded folders that already contain a regex match are dropped. The remaining folders are sent
 * to a cloud query whose answers become more items; items go to itemSink, and progress and
 * category totals go to progressReporter.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.duapps.antivirus.trash.appinfo.AppInfo;
import com.duapps.antivirus.trash.app.AppInfoLoader;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.AppCacheFile;
import com.duapps.antivirus.trash.model.entity.AppEntry;
import com.duapps.antivirus.trash.model.entity.CloudTrashItem;
import com.duapps.antivirus.trash.model.item.ResidualItem;
import com.duapps.antivirus.trash.model.db.WhiteListEntry;
import com.duapps.antivirus.trash.model.cloud.CloudCallback;
import com.duapps.antivirus.trash.model.cloud.CloudPathRegistry;
import com.duapps.antivirus.trash.model.cloud.CloudSyncManager;
import com.duapps.antivirus.trash.model.db.AppRule;
import com.duapps.antivirus.trash.model.db.FileRule;
import com.duapps.antivirus.trash.model.db.KeywordFilter;
import com.duapps.antivirus.trash.model.db.LeftoverRules;
import com.duapps.antivirus.trash.model.db.NameNormalizer;
import com.duapps.antivirus.trash.model.db.PackageKeyFilter;
import com.duapps.antivirus.trash.model.db.RuleDatabase;
import com.duapps.antivirus.trash.model.db.TrashCloudPrefs;
import com.duapps.antivirus.trash.model.db.TrashItem;
import com.duapps.antivirus.trash.util.PathFormat;
import com.duapps.antivirus.trash.util.SafeFile;
import com.duapps.antivirus.trash.util.ScanPathCollector;
import com.duapps.antivirus.trash.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 扫描应用垃圾文件和已卸载应用的残留文件
 */
public class TrashScanner extends BaseTrashTask {

    /**
     * Rule selection mode, passed unchanged to both RuleDatabase queries.
     */
    private final int mode;
    private final String[] storagePaths;
    /**
     * Set once the scan has reported its final sizes, either in finish or in the cloud onFinish
     * callback.
     */
    boolean stopped = false;

    public TrashScanner(Context context, TrashHandler trashHandler, int mode) {
        super(context, trashHandler);
        this.storagePaths = trashHandler.getStoragePaths();
        this.mode = mode;
    }

    /**
     * Regex-based file rules for the installed packages, filled by loadDbEntries and walked by
     * scanDirectory under every root.
     */
    private List<FileRule> packageRules;

    /**
     * Lowercase root-relative folders that the tree walk recorded without a local rule match;
     * scanResidual empties it after filtering.
     */
    private final List<String> sdDirNames = new ArrayList<String>();
    /**
     * Recorded folders that no regex match lies under; these are registered and sent to the cloud
     * query.
     */
    private final List<String> residualNames = new ArrayList<String>();

    /**
     * Maps the normalized, lowercased package key to the real installed package name; an AppRule
     * whose key is absent here is never reported.
     */
    private Map<String, String> pkgNames = new HashMap<String, String>();

    /**
     * Running byte totals for each category, reported when the scan ends.
     */
    long appTrashSize = 0, uninstalledSize = 0;

    /**
     * Rules matched exactly during the local walk; cloud results with the same path, compared
     * ignoring case, are skipped so one folder is not reported twice.
     */
    private List<TrashItem> uninstalledEntries = new ArrayList<TrashItem>();
    private List<AppRule> appTrashEntries = new ArrayList<AppRule>();
    /**
     * Loaded lazily once per scanner and reused if scan runs again.
     */
    private List<WhiteListEntry> exactWhiteList;
    private List<WhiteListEntry> prefixWhiteList;
    /**
     * Built from the installed package keys; an uninstalled-app item that it accepts is dropped.
     */
    private KeywordFilter uninstalledFilter;
    private Map<File, List<ResidualItem>> fileGroups = new HashMap<File, List<ResidualItem>>();
/**
 * 扫描
 */
    @Override
    public void scan(int progressUnit) {
        // The running flag makes a second call during a scan a no-op; it is cleared by finish, by
        // the cloud onFinish, or by the stopped branch below.
        if (running) {
            return;
        }
        running = true;

        if (cancelled) {
            return;
        }

        // 每隔7天刷新一次
        long time = System.currentTimeMillis();
        if (time - TrashCloudPrefs.getUnClean() >= TimeUnit.DAYS.toMillis(7)) {
            TrashCloudPrefs.setUnClean(time);
            RuleDatabase.getInstance().refresh();
        }

        List<String> scanPaths = getScanPaths();
        time = System.currentTimeMillis();
        // loadDbEntries rewrites scanPaths in place to normalized keys before querying.
        Map<String, LeftoverRules> dbEntries = loadDbEntries(scanPaths);
        logTiming("DB", time);

        // An eighth of the budget is credited for loading; with 80 units, 10 is reported here and
        // 70 is passed on.
        int dbProgressStamp = progressUnit / 8;
        progressReporter.reportProgress(dbProgressStamp, null);

        if (cancelled) {
            return;
        }
        scanByDbEntries(dbEntries, progressUnit - dbProgressStamp);
        // If the cloud callback has not finished by now, stopped is still false and onFinish
        // clears running later.
        if (stopped) {
            running = false;
            return;
        }
    }

    /**
     * Has an empty body, so the timing calls around each phase have no effect.
     */
    private void logTiming(String tag, long start) {
    }

    /**
     * Normalized path key to trimmed original path, built in loadDbEntries and handed to the
     * leftover-rule query.
     */
    private Map<String, String> pathKeyMap;
/**
 * 根据数据库条目
 */
    private void scanByDbEntries(Map<String, LeftoverRules> dbEntries, int progressUnit) {
        // With no rules, the remaining budget is reported at once and the scan ends without the
        // regex or cloud passes.
        if (dbEntries == null) {
            finish(progressUnit);
            return;
        }

        long timeStarted = System.currentTimeMillis();
        // The budget is split into a quarter for the walk, a quarter for the regex pass and the
        // rest for the cloud pass; 70 units give 17, 17 and 36.
        final int progressStamp = progressUnit / 4;
        progressReporter.reportProgress(progressStamp, null);
        for (Map.Entry<String, LeftoverRules> entry : dbEntries.entrySet()) {
            // Only the first storage root that holds the key is walked; the same folder on later
            // roots is not visited here.
            for (String root : storagePaths) {//判断是否存在
                File file = new File(root, entry.getKey());
                if (file.exists()) {//存在
                    // Starts at depth 0 with a limit of 3 levels, one more below android/data.
                    scanPath(0, 3, entry.getKey(), entry.getValue(), root);
                    break;
                }
            }
        }
        logTiming("sd卡递归", timeStarted);

        timeStarted = System.currentTimeMillis();
        final int residualUnit = progressUnit / 4;
        scanResidual(residualUnit);
        logTiming("正则递归", timeStarted);

        final int unitStamp = progressUnit - residualUnit - progressStamp;
        scanFolders(residualNames, unitStamp);
        // The cloud share is reported here only when there was something to query; the empty case
        // reports it in finish.
        if (!residualNames.isEmpty()) {
            progressReporter.reportProgress(unitStamp, null);
        }
    }

    /**
     * This ends the scan early with the sizes found so far for both categories. It still marks the cloud scan
     * as done, so later scans are treated the same as after a full cloud pass.
     */
    private void finish(int stamp) {
        progressReporter.reportProgress(stamp, null);
        progressReporter.reportSize(TrashCategory.APP_TRASH_FILE, appTrashSize);
        progressReporter.reportSize(TrashCategory.UNINSTALLED_APP, uninstalledSize);
        stopped = true;
        running = false;

        TrashCloudPrefs.setAlreadyCloudyScan(true);
    }

    /**
     * Registers the leftover folders with CloudPathRegistry and then queries the cloud about them.
     * Results become items in onResult, and onFinish reports both totals, sets stopped and marks
     * the cloud scan done. onError only returns.
     */
    private void scanFolders(List<String> folderPaths, final int progressUnit) {
        if (folderPaths == null || folderPaths.size() == 0){
            finish(progressUnit);
            return;
        }
        registerPaths(folderPaths);
        final long start = System.currentTimeMillis();
        CloudSyncManager.getInstance().queryUnknownPaths(new CloudCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<String> paths, List<CloudTrashItem> items) {
                buildTrashItems(items, progressUnit);
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onFinish() {
                progressReporter.reportSize(TrashCategory.APP_TRASH_FILE, appTrashSize);
                progressReporter.reportSize(TrashCategory.UNINSTALLED_APP, uninstalledSize);
                stopped = true;
                running = false;
                logTiming("云端全部", start);

                TrashCloudPrefs.setAlreadyCloudyScan(true);
            }
        });
    }

    /**
     * Turns cloud answers into app-trash and uninstalled-app rules, then adds each rule once for
     * every root where its path exists. With a null or empty list it calls scan again, which
     * returns at once while running is still set.
     */
    private void buildTrashItems(List<CloudTrashItem> list, final int progressUnit) {
        if (list == null || list.isEmpty()) {
            scan(progressUnit);
            return;
        }
        for (CloudTrashItem data : list) {
        }

        List<AppRule> apps = new ArrayList<AppRule>();
        List<TrashItem> uninstalled = new ArrayList<TrashItem>();

        for (CloudTrashItem data : list) {
            List<AppEntry> paths = data.apps;
            // An entry is skipped unless its path exists under at least one storage root.
            if (paths == null || paths.isEmpty() || allPathsMissing(data)) {
                continue;
            }
            // Entries whose id is not a number are skipped.
            final long packageId;
            try {
                packageId = Long.valueOf(data.id);
            } catch (NumberFormatException e) {
                continue;
            }

            for (AppEntry path : paths) {
                String p = NameNormalizer.normalize(path.pkg);

                //app trash
                if (data.instSugg != -1) {
                    boolean found = false;
                    for (AppRule entry : appTrashEntries ) {
                        // Paths already matched exactly by the local walk are not added again.
                        found = entry.path.equalsIgnoreCase(data.path);
                        if (found) break;
                    }
                    if (!found && data.instSugg != 0) {
                        final AppRule item = new AppRule();
                        item.id = packageId;
                        item.name = data.instDesc;
                        item.packageKey = p;
                        item.level = data.instSugg;
                        item.description = data.desc;
                        item.path = data.path;
                        item.extraInfo = data.localDesc;
                        apps.add(item);
                    }
                }
                //uninstalled app
                if (data.uninSugg != -1) {
                    boolean found = false;
                    for (TrashItem entry : uninstalledEntries) {
                        found = entry.path.equalsIgnoreCase(data.path);
                        if (found) break;
                    }
                    if (!found) {
                        // The app entries of one cloud item share its id, so later package keys
                        // are joined to the first item's keywords with a plus sign; keys a and b
                        // give a+b.
                        for (TrashItem item : uninstalled) {
                            if (item.id == packageId) {
                                found = true;
                                if (!TextUtils.isEmpty(item.keywords)) {
                                    item.keywords = item.keywords + "+" + p;
                                }
                                break;
                            }
                        }
                        // An entry with uninstalledLevel 0 produces no uninstalled item.
                        if (!found && data.uninSugg != 0) {
                            final TrashItem item = new TrashItem();
                            item.id = packageId;
                            item.title = data.uninDesc;
                            item.keywords = p;
                            item.level = data.uninSugg;
                            item.description = path.name;
                            item.path = data.path;
                            item.extra = data.localDesc;
                            uninstalled.add(item);
                        }
                    }
                }
            }
        }

        // These are added as non-exact matches, so they are not put into appTrashEntries or
        // uninstalledEntries; an AppRule still needs its package key in pkgNames to be reported.
        for (AppRule item : apps) {
            for (String root : storagePaths) {
                File loc = new File(root + item.path);
                //APP_TRASH_FILE
                if (loc.exists()) addItem(item, loc, false);
            }
        }

        for (TrashItem item : uninstalled) {
            for (String root : storagePaths) {
                File loc = new File(root + item.path);
                //UNINSTALLED_APP
                if (loc.exists()) addItem(item, loc, false);
            }
        }
    }

    /**
     * True only when data.path exists under none of the storage roots.
     */
    private boolean allPathsMissing(CloudTrashItem data) {
        for (String root : storagePaths) {
            if (new File(root + data.path).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits each folder path into name parts for CloudPathRegistry. A path under /android/data/
     * gives a package and a subfolder, so /android/data/com.x/cache gives com.x and cache. Other
     * paths give up to three parts after PathFormat.trim. Missing parts are padded with null, and
     * extra parts are ignored.
     */
    private static void registerPaths(List<String> result) {
        for (String p : result) {
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            if (p.startsWith("/android/data/")) {
                final String separator = File.separator;
                String[] packages = p.substring("/android/data/".length()).split(separator);
                if (packages.length < 2) {
                    String[] fixed = new String[2];
                    for (int i = 0; i < packages.length; i++) {
                        fixed[i] = packages[i];
                    }
                    packages = fixed;
                }
                CloudPathRegistry.getInstance().addDataPath(packages[0], packages[1]);
            } else {
                p = PathFormat.trim(p);
                String[] names = p.split(File.separator);
                if (names.length < 3) {
                    String[] fixed = new String[3];
                    for (int i = 0; i < names.length; i++) {
                        fixed[i] = names[i];
                    }
                    names = fixed;
                }
                CloudPathRegistry.getInstance().addPath(names[0], names[1], names[2]);
            }
        }
    }

    /**
     * Visits one folder relative to rootPath. Whitelisted folders are skipped. Above maxDepth, a
     * non-empty folder is matched only against exact rule paths and is otherwise descended into.
     * An empty folder, or any folder at maxDepth, takes every rule path beneath it, and if none
     * applies it is recorded.
     */
    private void scanPath(int depth, int maxDepth, String relativePath, LeftoverRules entry, String rootPath) {
        boolean isPossible = true;
        depth++;
        // maxDepth is passed on to the recursion, so the extra level holds for the whole subtree
        // below android/data.
        if (PathFormat.normalize("/android/data/").equalsIgnoreCase(relativePath)) {
            maxDepth++;
        }
        // An empty folder is skipped here only when the empty-folder whitelist names it.
        final boolean isEmptyFolder = isEmptyDir(new File(rootPath + relativePath));
        if (isEmptyFolder && isWhiteListed(relativePath)) {
            return;
        }
        if (isExactWhiteListed(relativePath) || isPrefixWhiteListed(relativePath)) {
            return;
        }

        // With maxDepth 3, /foo is at depth 1 and /foo/a/b at depth 3, where matching switches to
        // prefixes.
        if (depth < maxDepth) {
            if (!isEmptyFolder) {
                isPossible = false;
            }
            matchEntries(isPossible, maxDepth, relativePath, entry, rootPath, depth);
        } else {
            matchEntries(true, maxDepth, relativePath, entry, rootPath, depth);
        }
    }

    private boolean isEmptyDir(File file) {
        // A null listing counts as empty.
        String[] subs = StorageUtils.listNames(file);
        return (subs == null || subs.length == 0);
    }

    private boolean isWhiteListed(String relativePath) {
        for (String p : RuleDatabase.getEmptyDirWhiteList()) {
            if (p.equalsIgnoreCase(relativePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When allow is set, every rule whose path starts with relativePath is handled, and it is
     * added only if its file exists. Otherwise only the first rule whose normalized path equals
     * the folder is added. Any handled rule stops further descent from this folder.
     */
    private void matchEntries(boolean allow, int maxDepth, String relativePath, LeftoverRules entry, String rootPath, int depth) {
        if (entry == null) {
            // 简单搜索，没有匹配信息
            recurseDir(allow, maxDepth, relativePath, entry, rootPath, depth);
            return;
        }
        boolean handled = false;
        for (AppRule item : entry.appRules) {
            if (allow) {
                if (item.path.startsWith(relativePath)) {
                    if (new File(rootPath + item.path).exists()) {
                        addItem(item, new File(rootPath + item.path), true);
                    }
                    handled = true;
                }
            } else if (PathFormat.normalize(item.path).equalsIgnoreCase(relativePath)) {
                addItem(item, new File(rootPath + relativePath), true);
                handled = true;
                break;
            }
        }
        for (TrashItem item : entry.uninstalledItems) {
            if (allow) {
                if (item.path.startsWith(relativePath)) {
                    if (new File(rootPath + item.path).exists()) {
                        addItem(item, new File(rootPath + item.path), true);
                    }
                    handled = true;
                }
            } else if (PathFormat.normalize(item.path).equalsIgnoreCase(relativePath)) {
                addItem(item, new File(rootPath + relativePath), true);
                handled = true;
                break;
            }
        }
        if (!handled) {
            // 去递归
            recurseDir(allow, maxDepth, relativePath, entry, rootPath, depth);
        }
    }

    /**
     * When allow is set, the folder is recorded in lowercase for the later passes. Otherwise each
     * subdirectory is visited with a lowercase root-relative path. A listing that throws is
     * treated as having no children.
     */
    private void recurseDir(boolean allow, int maxDepth, String relativePath, LeftoverRules entry, String rootPath, int depth) {
        if (allow) {
            sdDirNames.add(relativePath.toLowerCase());
        } else {
            SafeFile parent = new SafeFile(rootPath + relativePath);
            File[] subFiles = null;
            try {
                subFiles = parent.listFiles();
            } catch (Throwable e) {
            }
            if (subFiles != null && subFiles.length > 0) {
                for (File subfile : subFiles) {
                    if (subfile.isDirectory()) {
                        String p = subfile.getAbsolutePath().substring(rootPath.length()).toLowerCase();
                        scanPath(depth, maxDepth, p, entry, rootPath);
                    }
                }
            }
        }
    }

    /**
     * Exact matches from the local walk are remembered so the cloud pass can skip the same paths;
     * the built item, if there is one, goes to itemSink.
     */
    private void addItem(Object item, File file, boolean isExactMatch) {
        if (item instanceof TrashItem) {
            final TrashItem trashItem = (TrashItem)item;
            if (isExactMatch) {
                uninstalledEntries.add(trashItem);
            }

            final AppCacheFile data = buildUninstalledItem(trashItem, file, isExactMatch);
            if (data != null) {
                itemSink.onItemFound(TrashCategory.UNINSTALLED_APP, data);//创建列表项
            }
        } else if (item instanceof AppRule) {
            final AppRule appRule = (AppRule) item;
            if (isExactMatch) {
                appTrashEntries.add(appRule);
            }
            // Rules for packages that are not installed produce nothing, although an exact match
            // is still remembered above.
            if (pkgNames.get(appRule.packageKey) == null) {
                return;
            }
            AppInfo pkgInfo = null;
            // A failed app-info lookup leaves the title empty and does not stop the scan.
            try {
                pkgInfo = AppInfoLoader.getAppInfo(pkgNames.get(appRule.packageKey));
            } catch (Exception e) {
            }
            final AppCacheFile data = buildAppTrashItem(appRule, file, pkgInfo, isExactMatch);
            if (data != null) {
                itemSink.onItemFound(TrashCategory.APP_TRASH_FILE, data);
            }
        }
    }

    /**
     * Returns null when uninstalledFilter accepts the item. Otherwise it fills a row and adds the
     * measured size to uninstalledSize. Only level 1 is checked by default.
     */
    private AppCacheFile buildUninstalledItem(TrashItem item, File file, boolean isExact) {
        if (uninstalledFilter.accept(item)) {
            return null;
        }
        AppCacheFile data = new AppCacheFile();
        data.packageName = item.keywords;
        data.category = TrashCategory.UNINSTALLED_APP;
        data.path = file.getAbsolutePath();
        data.level = item.level;
        data.checked = data.level == 1;
        data.defaultChecked = data.checked;
        data.tag = "";
        data.name = item.title;
        data.isDirectory = file.isDirectory();
        data.title = item.description;
        data.id = item.id;
        // measure gives the file count at index 0 and the byte size at index 1.
        long[] stat = StorageUtils.measure(file, 20);
        data.fileCount = (int) stat[0];
        data.size = stat[1];

        uninstalledSize += data.size;
        return data;
    }

    /**
     * Built like the uninstalled row, but titled with the app label and counted in appTrashSize.
     */
    private AppCacheFile buildAppTrashItem(AppRule entry, File file, AppInfo pkgInfo, boolean isExact) {
        AppCacheFile data = new AppCacheFile();
        data.title = pkgInfo == null ? "" : pkgInfo.getLabel();
        data.category = TrashCategory.APP_TRASH_FILE;
        data.path = file.getAbsolutePath();
        data.packageName = pkgNames.get(entry.packageKey);
        data.level = entry.level;
        data.checked = data.level == 1;
        data.defaultChecked = data.checked;
        data.tag = entry.tag;
        data.name = entry.name;
        data.type = entry.type;
        data.description = entry.description;
        data.isDirectory = file.isDirectory(); // maybe file
        data.id = entry.id;
        long[] stat = StorageUtils.measure(file, 20);
        data.fileCount = (int) stat[0];
        data.size = stat[1];

        appTrashSize += data.size;
        return data;
    }

    private List<String> getScanPaths() {
        return new ScanPathCollector().collect(storagePaths);//扫描规则
    }
/**
 * 加载数据库条目
 */
    private Map<String, LeftoverRules> loadDbEntries(List<String> paths) {
        // Whitelists have to be loaded before the walk, because scanPath checks them.
        loadWhiteLists();
        pathKeyMap = new HashMap<String, String>(paths.size());
        for (int i = 0; i < paths.size(); i++) {
            String p = PathFormat.trim(paths.get(i));
            String key = NameNormalizer.normalize(p);
            // The list is changed in place so that the leftover query gets normalized keys, while
            // pathKeyMap keeps the way back to the trimmed path.
            paths.set(i, key);//key作为路径
            pathKeyMap.put(key, p);
        }

        RuleDatabase db = RuleDatabase.getInstance();
        List<String> pkgs = StorageUtils.getInstalledPackages();
        // mapPackageNames rewrites pkgs in place to normalized keys, so the filter and the
        // file-rule query below see keys rather than raw package names; this call has to stay
        // first.
        mapPackageNames(pkgs); // pkgNames 也能构建
        uninstalledFilter = new PackageKeyFilter(pkgs);
        packageRules = db.queryFileRules(pkgs, mode);
        return db.queryLeftoverRules(paths, mode, pathKeyMap );
    }

    private void mapPackageNames(List<String> pkgs) {
        // A null or empty list leaves pkgNames empty, so no app-trash item can be reported.
        if (pkgs == null || pkgs.size() == 0) {
            return;
        }
        for (int i = 0, N = pkgs.size(); i < N; i++) {
            String p = pkgs.get(i);
            String key = NameNormalizer.normalize(p.toLowerCase());
            pkgs.set(i, key);
            pkgNames.put(key, p);
        }
    }

    /**
     * Lists that are already loaded are kept; a null result is fetched again on the next call.
     */
    private void loadWhiteLists() {
        RuleDatabase db = RuleDatabase.getInstance();
        if (exactWhiteList == null) {
            exactWhiteList = db.getExactWhiteList();
        }
        if (prefixWhiteList == null) {
            prefixWhiteList = db.getPrefixWhiteList();
        }
    }

    private boolean isExactWhiteListed(String relativePath) {
        if (exactWhiteList != null && relativePath != null) {
            for (WhiteListEntry item : exactWhiteList) {
                if (item.path.equalsIgnoreCase(relativePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPrefixWhiteListed(String relativePath) {
        if (prefixWhiteList != null && relativePath != null) {
            for (WhiteListEntry item : prefixWhiteList) {
                // The prefix list is compared for equality after the stored path is normalized.
                if (PathFormat.normalize(item.path).equalsIgnoreCase(relativePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds one matched file's count and size to the group's totals.
     */
    private void accumulateSize(File file, ResidualItem group) {
        long[] stat = StorageUtils.measure(file, 3);
        group.fileCount += stat[0];
        group.size += stat[1];
    }

    /**
     * Runs the regex file rules under every root and adds their sizes to appTrashSize. It then
     * keeps only recorded folders that no regex match lies under. For example, if /tencent/x was
     * recorded and /tencent/x/cache matched, /tencent/x is dropped; otherwise it moves to
     * residualNames.
     */
    private void scanResidual(final int progressUnit) {
        if (sdDirNames == null) {
            finish(progressUnit);
            return;
        }
        // 去递归正则列表，把已匹配的去了

        Set<String> matchedPaths = new HashSet<String>();
        for (String root : storagePaths) {
            appTrashSize += scanDirectory(root, matchedPaths);
        }

        for (String name : sdDirNames) {
            boolean found = false;
            for (String p : matchedPaths) {
                // Both sides are lowercase root-relative paths, so the prefix test compares like
                // with like.
                found = p.startsWith(name);
                if (found) break;
            }
            if (!found) { // 剩下的就先放放
                residualNames.add(name);
            }
        }
        sdDirNames.clear();

        progressReporter.reportProgress(progressUnit, null);
        fileGroups.clear();

    }

    /**
     * Compiles the pattern on every call and requires the whole text to match; an invalid pattern
     * ends in IllegalArgumentException carrying the pattern.
     */
    private boolean matchesRegex(String text, String pattern) {
        Pattern compiledPattern = null;
        try {
            compiledPattern = Pattern.compile(pattern);
        } catch (PatternSyntaxException e) {
        }
        if (compiledPattern == null) {
            throw new IllegalArgumentException("z.m:\"" + pattern + "\".");
        }
        Matcher matcher = compiledPattern.matcher(text);
        return matcher == null ? false : matcher.matches();
    }

    /**
     * Gathers the groups of every bucket whose key, used as a regex, matches the child name; one
     * name can pull groups from several buckets.
     */
    private List<ResidualItem> collectMatching(String name, Map<String, List<ResidualItem>> groupMap) {
        List<ResidualItem> matched = new ArrayList<ResidualItem>();
        for (Map.Entry<String, List<ResidualItem>> entry : groupMap.entrySet()) {
            String key = entry.getKey();
            List<ResidualItem> value = entry.getValue();
            if (matchesRegex(name, key)) {
                matched.addAll(value);
            }
        }
        return matched;
    }

    /**
     * Walks down from a base folder, one path segment per level. Each group's pattern is split on
     * slashes once and cached in pathSegments. A group whose segments are used up at this depth
     * takes this file as a match. The rest are bucketed by their segment at this depth, and each
     * child name is tested against the bucket keys. The pattern /cache/.*\.tmp splits into cache
     * and .*\.tmp, so base/cache/a.tmp matches at depth 2.
     */
    private void distribute(File file, List<ResidualItem> matchedGroups, int depth) {
        if (cancelled) {
            return;
        }
        Map<String, List<ResidualItem>>  filtered = new HashMap<String, List<ResidualItem>>();
        for (ResidualItem group : matchedGroups) {
            // 转换成路径层次，看看是不是已经到了底部
            if (group.pathSegments == null) {
                String full = group.rule.pattern.startsWith("/") ? group.rule.pattern.substring(1)  : group.rule.pattern;
                group.pathSegments = full.split("/");
            }
            if (group.pathSegments.length <= depth) {
                group.matchedPaths.add(file.getAbsolutePath());
                accumulateSize(file, group);
                continue;
            }
            String name = group.pathSegments[depth];
            List<ResidualItem> list;
            if (filtered.containsKey(name)) {
                list = filtered.get(name);
            } else {
                list = new ArrayList<ResidualItem>();
                filtered.put(name, list);
            }
            list.add(group);
        }

        String[] subNames = StorageUtils.listNames(file);
        // A child with no names to list ends the descent for the groups still waiting on deeper
        // segments.
        if (subNames == null || subNames.length == 0) {
            return;
        }
        for (int i = 0; i < subNames.length; i++) {
            String name = subNames[i];
            List<ResidualItem> matched = collectMatching(name, filtered);
            if (matched.isEmpty()) {
                continue;
            }
            distribute(new File(file, name), matched, depth + 1);
        }
    }

    /**
     * Reports one grouped row per rule, with all its matched paths and the base folder as its
     * path. It returns the group size for the category total even when cancellation skipped the
     * report.
     */
    private long reportJunk(File loc, ResidualItem group) {
        String pkgName = pkgNames.get(group.rule.packageKey);
        AppInfo pkgInfo = null;
        try {
            pkgInfo = AppInfoLoader.getAppInfo(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String title = pkgInfo == null ? "" : pkgInfo.getLabel();
        AppCacheFile appTrashFile = new AppCacheFile();
        appTrashFile.title = title;
        appTrashFile.category = TrashCategory.APP_TRASH_FILE;
        appTrashFile.path = loc.getAbsolutePath();
        appTrashFile.packageName = pkgName;
        appTrashFile.id = group.rule.id;
        appTrashFile.level = group.rule.level;
        appTrashFile.checked = appTrashFile.level == 1;
        appTrashFile.defaultChecked = appTrashFile.checked;
        appTrashFile.name = group.rule.name;
        appTrashFile.type = group.rule.type;
        appTrashFile.description = group.rule.description;
        appTrashFile.isDirectory = true;
        appTrashFile.size = group.size;
        appTrashFile.fileCount = (int) group.fileCount;
        appTrashFile.isGroup = true;
        appTrashFile.paths = group.matchedPaths;

        if (!cancelled) {
            itemSink.onItemFound(TrashCategory.APP_TRASH_FILE, appTrashFile);
        }

        return appTrashFile.size;
    }

    /**
     * Wraps each package rule whose base folder exists under rootPath in a ResidualItem, grouping
     * rules by base folder so each folder is walked once. After the walk, every match is added to
     * matchedPaths as a lowercase path relative to rootPath. Groups with no size or no files are
     * not reported. Returns the bytes reported for this root.
     */
    private long scanDirectory(String rootPath, Set<String> matchedPaths) {
        Map<File, List<ResidualItem>> grouped = new HashMap<File, List<ResidualItem>>();
        if (packageRules != null) {
            for (FileRule rule : packageRules) {
                if (cancelled) {
                    return 0;
                }
                File loc = new File(rootPath, rule.basePath);
                if (!loc.exists()) continue;
                List<ResidualItem> groupList = grouped.get(loc);
                if (groupList == null) {
                    groupList = new ArrayList<ResidualItem>();
                    groupList.add(new ResidualItem(rule));
                    grouped.put(loc, groupList);
                } else {
                    groupList.add(new ResidualItem(rule));
                }
            }
        }
        long totalJunk = 0;
        Iterator<Map.Entry<File, List<ResidualItem>>> entries = grouped.entrySet().iterator(); // 对正则作分类来减少递归次数
        while (entries.hasNext()) {
            if (cancelled) {
                break;
            }
            final Map.Entry<File, List<ResidualItem>> entry = entries.next();

            File file = entry.getKey();
            List<ResidualItem> groupList = entry.getValue();
            distribute(file, groupList, 0);
            for (ResidualItem group : groupList) {
                if (cancelled) break;
                for (String matchPath : group.matchedPaths) {
                    matchedPaths.add(matchPath.substring(rootPath.toString().length()).toLowerCase());
                }
                if (group.size == 0 || group.fileCount == 0) {
                    continue; // empty
                }
                totalJunk += reportJunk(file, group);
            }
        }
        return totalJunk;
    }

}
