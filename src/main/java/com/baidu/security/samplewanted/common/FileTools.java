/*
 * Static helpers for the scan SDK that handle files and installed-app lookups. They cut a path
 * down to its file name, delete a tree, copy a file into a backup folder and pull three named
 * native libraries out of the app's own APK. They also walk directories into a flat file list and
 * append text to cache files. The rest ask PackageManager whether given APK paths or package names
 * belong to system apps, or list all system apps. Most methods catch their own exceptions and fall
 * back to an empty string, a partial list or a fixed boolean instead of throwing.
 */
package com.baidu.security.samplewanted.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.config.ScanConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件相关工具类
 */
public class FileTools {
    private static final String TAG = "avscan";
    public static final String CACHE_CLOUD_BEFORE_FILTER = "cloud_before_filter";
    public static final String CACHE_LOCAL_BEFORE_FILTER = "local_before_filter";
    public static final String CACHE_CLOUD_AFTER_FILTER = "cloud_after_filter";
    public static final String CACHE_LOCAL_AFTER_FILTER = "local_after_filter";
    public static final String CACHE_UPLOADSCAN_RESULT = "uploadlocalresult";
    public static final String CACHE_VIRUS_LIST = "scanviruslist";
    /**
     * Built from external storage once, when the class loads, and ends with a separator so a file
     * name can be appended directly.
     */
    public static final String BACK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.back/";

    public FileTools() {
    }

    /**
     * Keeps the text after the last separator, e.g. "/data/app/x.apk" gives "x.apk"; because split
     * drops trailing empty strings, "a/b/" gives "b".
     */
    public static final String splitPathForName(String PathName) {
        String[] array = PathName.split(File.separator);
        return array[array.length - 1];
    }

    //递归删除文件
    public static void deleteFile(File cfile) {
        // Children are deleted before their directory because File.delete does not remove a
        // non-empty directory; list() returns null for a path it cannot read, which then skips
        // straight to the delete.
        if (cfile.isFile()) {
            cfile.delete();
        } else {
            String[] fileNames = cfile.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    deleteFile(new File(cfile.getAbsolutePath() + File.separatorChar + fileName));
                }
            }
            cfile.delete();
        }
    }

    public static String backupFile(String origibalPath) {
        String backFilePath = "";
        FileInputStream fis = null;
        FileOutputStream fos = null;
        if (!new File(BACK_PATH).exists()) {
            new File(BACK_PATH).mkdirs();
        }
        // The millisecond timestamp prefix keeps repeated backups of the same file apart, e.g.
        // "/x/app.apk" becomes BACK_PATH + "<millis>app.apk".
        backFilePath = BACK_PATH + System.currentTimeMillis() + splitPathForName(origibalPath);
        try {
            fis = new FileInputStream(origibalPath);
            fos = new FileOutputStream(backFilePath);
            int i = 0;
            byte[] buffer = new byte[1024];
            while ((i = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, i);
            }
            fos.flush();
        } catch (Exception e) {
            if (CommonConst.DEBUG) {
                e.printStackTrace();
            }
            // An empty string tells the caller the copy failed, though a partial file may already
            // be on disk.
            backFilePath = "";
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return backFilePath;
    }

    public static void copyFileFromAPK(Context ctx) {
        FileOutputStream fos = null;
        ZipInputStream zin = null;
        // The installed APK is a zip archive, so its entries can be streamed without unpacking the
        // whole file.
        String sourceDir = ctx.getPackageResourcePath();
        try {
            File file = new File(sourceDir);
            if (!file.exists()) {
                LoggerUtils.i(TAG, "FILE !EXIST");
                return;
            }
            zin = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry = null;
            Pattern p4matchSo = Pattern.compile(".*(so)$");
            String backFilePath = "";
            while ((entry = zin.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    String entryName = entry.getName();
                    LoggerUtils.i(TAG, "UnZip ===entry.getName()：  " + entry.getName());
                    Matcher matc = p4matchSo.matcher(entryName);
                    String fileName = splitPathForName(entryName);
                    // Only the final name is compared, so a library listed under several ABI
                    // folders is copied once per folder, and the last one read overwrites the
                    // earlier copies in the files directory.
                    if (matc.matches() && (fileName.equals("libacs.so") || fileName.equals("libacs_sdk.so") || fileName.equals("libTrustGoJni.so"))) {
                        LoggerUtils.i(TAG, "match entry.getName()：" + entry.getName());
                        backFilePath = ctx.getFilesDir().getAbsolutePath() + File.separator + fileName;
                        File file1 = new File(backFilePath);
                        if (file1.exists()) {
                            file1.delete();
                            LoggerUtils.i(TAG, "copyFileFromAPK ---delete old so : " + backFilePath);
                        }
                        LoggerUtils.i(TAG, "backFilePath ===" + backFilePath);
                        // Each match opens a new stream over the same variable; each one is closed
                        // once its entry is copied.
                        fos = new FileOutputStream(backFilePath);
                        int i = 0;
                        byte[] buffer = new byte[1024];
                        // On a ZipInputStream, read returns -1 at the end of the current entry,
                        // not the end of the archive, so this copies exactly one library.
                        while ((i = (int) zin.read(buffer)) != -1) {
                            fos.write(buffer, 0, i);
                        }
                        fos.flush();
                        fos.close();
                    }
                }
            }
            LoggerUtils.i(TAG, "Copy .So File From .APK is success");
        } catch (IOException e) {
            LoggerUtils.i(TAG, "Copy .So File From .APK is fail");
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (zin != null) {
                    zin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //递归获取目录下的文件路径
    public static ArrayList getFileFromDir(List dirs) {
        ArrayList files = new ArrayList();
        // A null or empty list returns an empty list without touching the file system.
        if (dirs != null && dirs.size() != 0) {
            for (String dir : (List<String>) dirs) {
                File currrentFile = new File(dir);
                if (currrentFile.exists()) {
                    File[] currrentFiles = currrentFile.listFiles();
                    LoggerUtils.i(TAG, "getFileFromDir currrentFile : " + currrentFile);
                    if (currrentFiles != null) {
                        LoggerUtils.i(TAG, "getFileFromDir currrentFile : " + currrentFile + " ;files lenth : " + currrentFiles.length);
                        for (File currentDir : currrentFiles) {
                            if (currentDir.exists()) {
                                if (currentDir.isDirectory()) {
                                    // Each subdirectory is wrapped in a one-element list so the
                                    // same method can recurse into it. Directories themselves are
                                    // never added, only the regular files found at any depth.
                                    ArrayList resullt = new ArrayList();
                                    resullt.add(currentDir.getAbsolutePath());
                                    files.addAll(getFileFromDir(resullt));
                                } else if (currentDir.isFile()) {
                                    files.add(currentDir.getAbsolutePath());
                                }
                            }
                        }
                    } else {
                        LoggerUtils.i(TAG, "getFileFromDir currrentFile : " + currrentFile + " ;files == null ");
                    }
                } else {
                    LoggerUtils.i(TAG, "getFileFromDir not exists");
                }
            }
            LoggerUtils.i(TAG, "getFileFromDir tatal size : " + files.size());
        }
        return files;
    }

    public static void write2File(Context mContext, String filename, String content) {
        File mapFile = new File(mContext.getCacheDir() + File.separator + filename);
        FileWriter fw = null;
        try {
            // The true flag appends, so repeated calls add to the cache file instead of replacing
            // it.
            fw = new FileWriter(mapFile, true);
            fw.write(content);
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //是否包含系统应用
    public static boolean isContainSystemAppByPaths(Context ctx, List pathList) {
        boolean containSystemApp = false;
        try {
            if (pathList != null && pathList.size() != 0) {
                PackageManager packageManager = ctx.getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (String path : (List<String>) pathList) {
                    // Only paths ending in ".apk" are checked, each by exact comparison with every
                    // package's sourceDir.
                    if (path.endsWith(".apk")) {
                        if (packages != null) {
                            for (PackageInfo packageInfo : packages) {
                                if (packageInfo.applicationInfo.sourceDir.equals(path) && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                                    containSystemApp = true;
                                    LoggerUtils.i(TAG, "isContainSystemApp true, path : " + path + " ; sourceDir : " + packageInfo.applicationInfo.sourceDir);
                                    // This break leaves only the package loop; later paths are
                                    // still scanned, but the result stays true.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.v(TAG, "isContainSystemAppByPaths getSystemApp runtime exception");
            if (ScanConfig.DEBUG) {
                e.printStackTrace();
            }
            // A failure while querying packages is treated as if a system app were present.
            containSystemApp = true;
        }
        return containSystemApp;
    }

    //是否包含系统应用
    public static boolean isContainSystemAppByPkgNames(Context ctx, List pkgNameList) {
        boolean containSystemApp = false;
        PackageInfo pkgInfo = null;
        PackageManager pm = ctx.getPackageManager();
        for (String pkgName : (List<String>) pkgNameList) {
            try {
                pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (Exception e) {
                if (ScanConfig.DEBUG) {
                    e.printStackTrace();
                }
                // A package name that cannot be resolved, e.g. one that is not installed, is
                // skipped, not counted as a system app.
                continue;
            }
            if (pkgInfo != null) {
                if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    containSystemApp = true;
                    LoggerUtils.i(TAG, "isContainSystemAppByPkgNames true, path : " + pkgInfo.applicationInfo.sourceDir);
                    break;
                }
            }
        }
        return containSystemApp;
    }

    public static List getSystemAppsPaths(Context ctx) {
        List<String> sysApps = new ArrayList<String>();
        try {
            PackageManager pm = ctx.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo packageInfo : packages) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // Any exception ends the loop and the list gathered so far is returned, so the
                    // result may be partial or empty.
                    sysApps.add(packageInfo.applicationInfo.sourceDir);
                }
            }
            LoggerUtils.i(TAG, " add system apps to scan path list size : " + sysApps.size() + " ; " + sysApps.toString());
        } catch (Exception e) {
            LoggerUtils.v(TAG, "getSystemAppsPaths throw Exception sysApps clear");
            if (ScanConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return sysApps;
    }

    public static List getSystemAppsPkgNames(Context ctx) {
        List<String> sysApps = new ArrayList<String>();
        try {
            PackageManager pm = ctx.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo packageInfo : packages) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    sysApps.add(packageInfo.packageName);
                }
            }
            LoggerUtils.i(TAG, " add system apps to scan pkgnames list size : " + sysApps.size() + " ; " + sysApps.toString());
        } catch (Exception e) {
            LoggerUtils.i(TAG, " add system apps to scan pkgnames list throw Exception");
            if (ScanConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return sysApps;
    }
}
