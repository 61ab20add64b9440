package com.evsavel.duprivacylock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.scene.SceneManager;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app's instance (AppInstance: the tests that use it are of its category) and the scene
 * manager that the lock screens ask, without its worker and cloud config; AppInstance.remove() takes them
 * back for the tests that follow. Also the lock set up with a PIN, and an installed app to lock.
 */
public final class HostApp {
    private HostApp() {
    }

    public static void install() {
        AppInstance.install();
        ReflectionHelpers.setStaticField(SceneManager.class, "instance", ReflectionHelpers.callConstructor(SceneManager.class,
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication())));
    }

    /** The lock set up with this PIN, as the guide screen leaves it. */
    public static void lockWithPin(String pin) {
        Context context = RuntimeEnvironment.getApplication();
        LockSettings.init(context);
        LockManager.setPassword(pin);
        SettingsStore.setLockType(context, 1);
    }

    /** An installed app with a launcher activity, as the lock's app list reads it. */
    public static void installApp(String packageName, String label, int flags) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        app.applicationInfo.flags = flags;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(app);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
    }
}
