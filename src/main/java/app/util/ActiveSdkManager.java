package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * Which of the apps on the phone that carry the caller-ID SDK handles the calls: the one that last
 * announced itself (SyncGlobalCallerReceiver stores it), else this app.
 */
public final class ActiveSdkManager {
    private static final ActiveSdkManager INSTANCE = new ActiveSdkManager();

    private ActiveSdkManager() {
    }

    public static ActiveSdkManager getInstance() {
        return INSTANCE;
    }

    public String getActiveSdkPackage() {
        String pkg = BlockSettings.getActiveSdkPkg();
        Context context = RenreLixSdk.getAppContext();
        return !TextUtils.isEmpty(pkg) || context == null ? pkg : context.getPackageName();
    }

    /**
     * After the user's switches changed: this app takes the calls while one of its switches is on,
     * and tells the other apps (and itself) so.
     */
    public void refresh() {
        Context context = RenreLixSdk.getAppContext();
        if (context == null) {
            return;
        }
        boolean disabled = !BlockSettings.isCallMonitorEnabled();
        Intent intent = new Intent("android.intent.action.fsdk.state.changed");
        intent.putExtra("active_sdk_pkg", context.getPackageName());
        intent.putExtra("sdk_disable_state", disabled);
        BlockSettings.setActiveSdkPkg(context.getPackageName());
        BlockSettings.setSdkDisabled(disabled);
        context.sendBroadcast(intent);
    }
}
