/*
 * Names the permission groups to check and receives which of them are granted and which are
 * missing.
 */
package com.duapps.antivirus.d;

import java.util.List;
import java.util.Map;

public interface PermissionCallback {
    public void onPermissionResult(List<String> granted, Map<String, List<String>> ungranted, boolean removeCallback);
    public Map<String, List<String>> getPermissionGroups();
}
