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
     * @param d directory path
     * @param f scan flags
     * @return CleanDirInfo
     */
    @Override
    public CleanDirInfo scanDirInfo(String d, int f) {

        // The public methods only forward to the checked helpers, which keep the empty-path guard
        // before any native call.
        return checkedScanDirInfo(d, f);
    }

    private CleanDirInfo checkedScanDirInfo(String d, int f) {

        // A null or empty path returns null without reaching native code, so callers must handle a
        // null result.
        return TextUtils.isEmpty(d) ? null : nativeScanDirFileInfo(d, f);
    }

    /**
     * Native function for scanning a directory.
     * @param d directory path
     * @param f scan flags
     * @return CleanDirFileInfo
     */
    public native CleanDirFileInfo nativeScanDirFileInfo(String d, int f);

    /**
     * Enumerate a directory.
     * @param d directory path
     * @param f scan flags
     * @return CleanEnumResult
     */
    @Override
    public CleanEnumResult scanDirEnum(String d, int f) {

        return checkedScanDirEnum(d, f);
    }

    private CleanEnumResult checkedScanDirEnum(String d, int f) {

        // As with scanDirInfo, a null or empty path gives null and the native enumeration is not
        // called.
        return TextUtils.isEmpty(d) ? null : nativeScanDirEnumDirFile(d, f);
    }

    /**
     * Native function for enumerating a directory.
     * @param d directory path
     * @param f scan flags
     * @return CleanEnumDirFile
     */
    public native CleanEnumDirFile nativeScanDirEnumDirFile(String d, int f);

    /**
     * Delete a directory.
     * @param d directory path
     * @param f file name
     * @return boolean
     */
    @Override
    public boolean deleteDir(String d, String f) {

        return checkedDeleteDir(d, f);
    }

    private boolean checkedDeleteDir(String d, String f) {

        // Only the path is tested. A null or empty path returns false, while the file name goes to
        // the native call as given.
        return TextUtils.isEmpty(d) ? false : nativeDeleteDir(d, f);
    }

    /**
     * Native function for deleting a directory.
     * @param d directory path
     * @param f file name
     * @return boolean
     */
    public native boolean nativeDeleteDir(String d, String f);
}
