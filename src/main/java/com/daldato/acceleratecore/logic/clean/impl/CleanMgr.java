package com.daldato.acceleratecore.logic.clean.impl;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.CommonCore;
import com.daldato.acceleratecore.common.base.api.Helper;
import com.daldato.acceleratecore.common.base.impl.BaseManagerImpl;
import com.daldato.acceleratecore.logic.clean.api.CleanDirInfo;
import com.daldato.acceleratecore.logic.clean.api.CleanEnumResult;
import com.daldato.acceleratecore.logic.clean.api.CleanManager;

/**
 * Search for folder used for cleaning and delete file in given folder.
 */
public class CleanMgr extends BaseManagerImpl<Object> implements CleanManager {

    /**
     * The context.
     */
    private Context context = null;

    /**
     * Ready flag, initially false.
     */
    private boolean ready = false;

    /**
     * The helper.
     */
    private Helper helper = null;

    /**
     * The constructor which obtains context and initializes fields.
     */
    public CleanMgr() {
        context = AccelerateCore.getContext();
        initFields();
    }

    /**
     * Assign helper field.
     */
    private void initFields() {
        helper = (Helper) CommonCore.getFactory().createObject(Helper.class);
    }

    /**
     * Search a directory.
     * @param dirPath directory path
     * @param flags scan flags
     * @return CleanDirInfo
     */
    @Override
    public CleanDirInfo scanDirInfo(String dirPath, int flags) {

        // The public methods only forward to the checked helpers, which keep the empty-path guard
        // before any native call.
        return checkedScanDirInfo(dirPath, flags);
    }

    private CleanDirInfo checkedScanDirInfo(String dirPath, int flags) {

        // A null or empty path returns null without reaching native code, so callers must handle a
        // null result.
        return TextUtils.isEmpty(dirPath) ? null : nativeScanDirFileInfo(dirPath, flags);
    }

    /**
     * Native function for scanning a directory.
     * @param dirPath directory path
     * @param flags scan flags
     * @return CleanDirFileInfo
     */
    public native CleanDirFileInfo nativeScanDirFileInfo(String dirPath, int flags);

    /**
     * Enumerate a directory.
     * @param dirPath directory path
     * @param flags scan flags
     * @return CleanEnumResult
     */
    @Override
    public CleanEnumResult scanDirEnum(String dirPath, int flags) {

        return checkedScanDirEnum(dirPath, flags);
    }

    private CleanEnumResult checkedScanDirEnum(String dirPath, int flags) {

        // As with scanDirInfo, a null or empty path gives null and the native enumeration is not
        // called.
        return TextUtils.isEmpty(dirPath) ? null : nativeScanDirEnumDirFile(dirPath, flags);
    }

    /**
     * Native function for enumerating a directory.
     * @param dirPath directory path
     * @param flags scan flags
     * @return CleanEnumDirFile
     */
    public native CleanEnumDirFile nativeScanDirEnumDirFile(String dirPath, int flags);

    /**
     * Delete a directory.
     * @param dirPath directory path
     * @param fileName file name
     * @return boolean
     */
    @Override
    public boolean deleteDir(String dirPath, String fileName) {

        return checkedDeleteDir(dirPath, fileName);
    }

    private boolean checkedDeleteDir(String dirPath, String fileName) {

        // Only the path is tested. A null or empty path returns false, while the file name goes to
        // the native call as given.
        return TextUtils.isEmpty(dirPath) ? false : nativeDeleteDir(dirPath, fileName);
    }

    /**
     * Native function for deleting a directory.
     * @param dirPath directory path
     * @param fileName file name
     * @return boolean
     */
    public native boolean nativeDeleteDir(String dirPath, String fileName);
}
