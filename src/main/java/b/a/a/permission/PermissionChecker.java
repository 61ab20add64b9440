/*
 * Checks a runtime permission and then its matching app op, reporting one of three result codes;
 * checkPermission is a shortcut that checks for the calling process itself.
 */
package b.a.a.permission;

import android.content.Context;
import android.os.Process;
import android.support.v4.app.AppOpsManagerCompat;

public final class PermissionChecker {
    // Returns 0 when granted, -1 when the permission is denied, -2 when the app op is denied
    public static int checkPermissionAndOp(Context context, String permission, int pid, int uid, String packageName) {
        int result = 0;
        // The plain permission check comes first, so a denied permission returns -1 without
        // touching app ops.
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // Permissions with no mapped app op count as granted once the permission check has passed.
        if (op == null) {
            return 0;
        }
        // With no package given, the first package registered for the uid is used; a uid with no
        // packages is reported as denied (-1).
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        if (AppOpsManagerCompat.noteProxyOp(context, op, packageName) != 0) {
            result = -2;
        }
        return result;
    }

    public static int checkPermission(Context context, String permission) {
        // Uses this process's own pid and uid and this context's package name.
        return checkPermissionAndOp(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
