package com.duapps.scene;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.utils.PackageInstallChecker;

/**
 * Scene owner among the sister apps that carry the scene SDK, the scene shown now, and the CPU
 * times that SceneMonitor samples.
 */
public class SceneHelper {
    /** Apps that share the scene notifications; only the owner among them posts them. */
    static final String[] SISTER_APPS = {"com.daldato.optimizer.duplay", "com.daldato.dxbs", "com.rensaza.callerid"};

    /** CPU time (jiffies) sampled since the last reset: all and busy. */
    public static volatile float cpuTotalTime;
    public static volatile float cpuBusyTime;

    public static Context getAppContext() {
        return SceneSdk.getContext();
    }

    public static boolean isDebugMode() {
        return SceneSdk.getDevMode();
    }

    /** The scene shown now, as the id the result page reports (0 when none). */
    public static int getSceneId() {
        Context context = getAppContext();
        SceneEventType type = context == null ? null : getCurrentSceneType(context);
        return type == null ? 0 : type.ordinal() + 1;
    }

    public static SceneEventType getCurrentSceneType(Context context) {
        return ScenePrefs.getCurShowType(context);
    }

    /**
     * The owner: of this app and the installed sister apps whose scenes are valid, the one first
     * installed; this app when the apps are not mutually exclusive or none is valid. It is saved.
     */
    public static String getOwnerPackage(Context context) {
        String self = context.getPackageName();
        String owner = self;
        if (SceneManager.isAppsMutex(context)) {
            long first = ScenePrefs.isValidFor(context, self) ? ScenePrefs.getFirstInstall(context, self) : Long.MAX_VALUE;
            for (String pkg : SISTER_APPS) {
                if (pkg.equals(self) || !PackageInstallChecker.isInstalled(context, pkg)
                        || !ScenePrefs.isValidFor(context, pkg)) {
                    continue;
                }
                long time = ScenePrefs.getFirstInstall(context, pkg);
                if (time > 0 && time < first) {
                    first = time;
                    owner = pkg;
                }
            }
        }
        ScenePrefs.setOwner(context, owner);
        return owner;
    }

    /** The owner last worked out, or worked out now when none is saved. */
    public static String getActiveOwner(Context context) {
        String owner = ScenePrefs.getOwner(context);
        return TextUtils.isEmpty(owner) ? getOwnerPackage(context) : owner;
    }

    /** A scene that the user has already been led into once (its "ever in scenery" flag). */
    public static boolean isExperimentScene(Context context, SceneEventType type) {
        SceneState state = ScenePrefs.loadSceneState(context, context.getPackageName());
        if (state == null) {
            return false;
        }
        return type == SceneEventType.BG_MEM_OVERLOAD && state.everInSceneryMemOverload
                || type == SceneEventType.BATTERY_SHARPDEC && state.everInScenerySharpDec;
    }
}
