/*
 * Deletes and copies files and directory trees on local storage. delete works depth-first, so each
 * directory is emptied before its own delete call. copyDirectory walks a tree and hands each
 * regular file to copyFile, which streams the bytes through a 1 KB buffer. Failures show up
 * differently: delete returns false, while copyFile returns false only for directory arguments and
 * otherwise lets IOException propagate.
 */
package com.daldato.library.notify.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  文件操作。
 */
public class FileUtils {
    /**
     * 删除文件或目录。
     * 
     * @return 删除是否成功。
     */
    public static boolean delete(File file) {
        boolean ret = false;

        if (file != null) {
            if (!file.exists()) {
                // Nothing to delete, return as success.
                ret = true;
            } else if (file.isDirectory()) {
                // list() returns null when the directory can't be read; then no children are
                // removed and the final delete of the directory itself decides the result.
                String[] allfiles = file.list();
                if (allfiles != null) {
                    for (int i = 0; i < allfiles.length; i++) {
                        File f = new File(file, allfiles[i]);
                        boolean deleteSuccess = false;
                        if (f.isDirectory()) {
                            deleteSuccess = delete(f);
                        } else {
                            deleteSuccess = f.delete();
                        }
                        // Stops at the first child that can't be removed, so the entries after it
                        // and the directory itself stay in place and false is returned.
                        if (!deleteSuccess) {
                            return false;
                        }
                    }
                }
                ret = file.delete();
            } else {
                ret = file.delete();
            }
        }

        return ret;
    }

    /**
     * 复制文件。
     * @param srcFile 源文件
     * @param destFile 目标文件
     * @return 是否复制成功，源文件或目标文件为目录时返回 false
     */
    public static boolean copyFile(File srcFile, File destFile) throws IOException {
        boolean ret = false;

        // If either argument is a directory, no stream is opened and false is returned.
        if (!srcFile.isDirectory() && !destFile.isDirectory()) {
            if (destFile.exists()) {
                // The result of this delete is not checked; FileOutputStream still truncates an
                // existing file when it opens it.
                destFile.delete();
            }

            FileInputStream inputStream = new FileInputStream(srcFile);
            OutputStream outputStream = new FileOutputStream(destFile);

            byte[] buf = new byte[1024];

            int i = inputStream.read(buf);

            // read returns -1 only at end of stream, so the loop copies every chunk, including a
            // short final one.
            while (i >= 0) {
                outputStream.write(buf, 0, i);
                i = inputStream.read(buf);
            }

            inputStream.close();
            outputStream.close();

            ret = true;
        }

        return ret;
    }

    /**
     * 复制目录。
     * @param srcDir 源目录。
     * @param destDir 目标目录。
     */
    public static void copyDirectory(File srcDir, File destDir) throws IOException {
        if (srcDir.isDirectory()) {
            destDir.mkdirs();
            for (File in : srcDir.listFiles()) {
                // Children keep their names, so a srcDir holding x.txt and sub/ gives
                // destDir/x.txt and destDir/sub, the latter filled by the recursive call; entries
                // that are neither files nor directories are skipped.
                File out = new File(destDir.getAbsolutePath() + File.separator + in.getName());
                if (in.isFile()) {
                    copyFile(in, out);
                } else if (in.isDirectory()) {
                    copyDirectory(in, out);
                }
            }
        }
    }
}
