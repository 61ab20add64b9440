/*
 * Process-wide singleton that tracks grant state for the camera, phone call and external storage
 * read and write permissions, and pushes it to registered callbacks. getInstance rebuilds the
 * grant map on every call. addCallback dispatches at once with the flag true.
 * onRequestPermissionsResult records the grant results and dispatches again to every callback with
 * the flag false. dispatchPermissions splits each callback's groups into one flat granted list and
 * per-group lists of missing permissions, passing null for either when it is empty.
 */
package com.duapps.antivirus.d;

import android.Manifest;
import android.content.Context;

import com.duapps.antivirus.base.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {
    private Map<String, Boolean> grantedMap;
    private List<PermissionCallback> callbacks = new ArrayList<PermissionCallback>();
    private Context context;
    private static PermissionManager instance;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    // Holding the application context keeps the singleton from retaining an
                    // Activity.
                    instance = new PermissionManager(context.getApplicationContext());
                }
            }
        }
        // Runs on every call, not only on creation: grant state is re-read; registered callbacks stay.
        instance.initPermissions();
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; for example, permissions
            // [CAMERA] with results [-1] stores CAMERA as false. The loop assumes both arrays have
            // the same length.
            grantedMap.put(permissions[i], grantResults[i] == 0);
        }
        notifyCallbacks();
    }

    private void initPermissions() {
        // A fresh map replaces any results recorded by onRequestPermissionsResult with current
        // checks.
        grantedMap = new HashMap<String, Boolean>();
        List<String> requested = new ArrayList<String>();
        requested.add(Manifest.permission.CAMERA);
        requested.add(Manifest.permission.CALL_PHONE);
        requested.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requested.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        for (String permission : requested) {
            grantedMap.put(permission, PermissionUtil.hasPermission(context, permission));
        }
    }

    public void addCallback(PermissionCallback callback) {
        // A callback with no groups is never registered or dispatched.
        if (callback == null || callback.getPermissionGroups() == null) {
            return;
        }
        // Adding the same callback again does not duplicate it, but it is dispatched again.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        dispatchPermissions(callback, true);
    }

    public void removeCallback(PermissionCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    private void dispatchPermissions(PermissionCallback callback, boolean isReflesh) {
        List<String> granted = null;
        Map<String, List<String>> ungrantedPermissions = null;
        Map<String, List<String>> item = callback.getPermissionGroups();
        for (String key : item.keySet()) {
            for (String i : item.get(key)) {
                // Callbacks may only name the four permissions tracked above; any other name gets
                // null from the map, and unboxing it throws NullPointerException.
                if (grantedMap.get(i)) {
                    // Lists are created lazily. For example, group storage with READ granted and
                    // WRITE denied gives granted [READ] and ungranted {storage: [WRITE]}.
                    if (granted == null) {
                        granted = new ArrayList<String>();
                    }
                    AppLog.debug("PermissionsUtil", "item = " + i + "granted");
                    granted.add(i);
                } else {
                    if (ungrantedPermissions == null) {
                        ungrantedPermissions = new HashMap<String, List<String>>();
                    }
                    AppLog.debug("PermissionsUtil", "item = " + i + "not granted");
                    List<String> perList = ungrantedPermissions.get(key);
                    if (perList == null) {
                        perList = new ArrayList<String>();
                    }
                    perList.add(i);
                    ungrantedPermissions.put(key, perList);
                }
            }
        }
        callback.onPermissionResult(granted, ungrantedPermissions, isReflesh);
    }

    private void notifyCallbacks() {
        for (PermissionCallback i : callbacks) {
            // Dispatches from here pass false, unlike the immediate dispatch in addCallback.
            dispatchPermissions(i, false);
        }
    }
}
