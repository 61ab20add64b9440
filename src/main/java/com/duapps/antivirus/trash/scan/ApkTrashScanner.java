/*
 * Finds APK files through the media store and turns them into APK_FILE trash entries. scanFiles
 * hands off to scanApkFiles, which walks a cursor of matching paths and reports progress for each
 * row. It drops files that no longer exist and files under a backup folder beneath any storage
 * root, then passes the rest to buildApkItem. buildApkItem asks the plugin registry for a scan
 * result, adds its size to the inherited running total and gives the entry to the handler unless
 * the scan was cancelled.
 */
package com.duapps.antivirus.trash.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.plugin.PluginRegistry;
import com.duapps.antivirus.trash.plugin.ScanResult;

import java.io.File;

/**
 * APK文件扫描器
 */
public class ApkTrashScanner extends StoragePathScanner {
    /**
     * Each name is joined to every root in storagePaths, and an APK whose path starts with any
     * resulting absolute path is left out.
     */
    private static final String[] BACKUP_DIRS = new String[]{".android_secure", "OpenRecovery", "TitaniumBackup", "TitaniumBackup", "AndroidOptimizer/systembackup/"};

    public ApkTrashScanner(Context context, TrashHandler handler) {
        super(context, handler);
    }

    @Override
    protected void scanFiles(int baseProgress) {
        scanApkFiles(baseProgress);
    }

    @Override
    protected TrashCategory getFileCategory() {
        return TrashCategory.APK_FILE;
    }

    @SuppressLint({"NewApi"})
    private void scanApkFiles(int baseProgress) {
        Cursor cursor = null;
        try {
            // The selection joins "%" with the argument, giving a LIKE pattern that matches any
            // _data value ending in ".apk". Only that one column is read, so column 0 is the path.
            cursor = AntivirusApp.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, "_data like \"%\" || ?", new String[]{".apk"}, null);
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                int totalCount = cursor.getCount();
                if (totalCount == 0) {
                    // With no rows, the whole progress share is reported at once so the bar still
                    // reaches baseProgress.
                    this.progressReporter.update(baseProgress, null);
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    int processed = 0;
                    while (cursor.moveToNext()) {
                        // Cancellation is checked once per row, and the cursor is closed before
                        // returning.
                        if (this.cancelled) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            return;
                        }

                        String filePath = cursor.getString(0);
                        // Progress is reported before the existence and backup checks, so skipped
                        // rows still move the bar.
                        int progress = BaseScanner.progressFor(baseProgress, processed, totalCount);
                        this.progressReporter.update(progress, filePath);
                        processed++;

                        File f = new File(filePath);

                        if (!f.exists()) {
                            continue;
                        }

                        // 跳过备份目录中的APK
                        String[] storagePaths = this.storagePaths;
                        int length = storagePaths.length;
                        boolean inBackupDir = false;
                        for (int i = 0; i < length; i++) {
                            for (String str : BACKUP_DIRS) {
                                // For example, a root of /sdcard and the folder TitaniumBackup
                                // give the prefix /sdcard/TitaniumBackup, so
                                // /sdcard/TitaniumBackup/app.apk is skipped.
                                if (filePath.startsWith(new File(storagePaths[i], str).getAbsolutePath())) {
                                    inBackupDir = true;
                                    break;
                                }
                            }
                            if (inBackupDir) {
                                break;
                            }
                        }
                        if (!inBackupDir) {
                            buildApkItem(f, filePath);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns null and adds nothing when the registry has no result for the path. The size is
     * counted even after cancellation, but the entry is only handed over while the scan is live.
     */
    private TrashFile buildApkItem(File file, String fullPath) {
        TrashFile item;
        ScanResult result = PluginRegistry.getInstance().find(fullPath);
        if (result != null) {
            item = result.toTrashFile();
        } else {
            item = null;
        }

        if (item != null) {
            this.totalSize += item.size;
            if (!this.cancelled) {
                this.handler.addItem(TrashCategory.APK_FILE, item);
            }
        }
        return item;
    }
}
