package com.evsavel.duprivacylock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.scene.SceneManager;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The app's instance (AppInstance: the tests that use it are of its category) and the scene
 * manager that the lock screens ask, without its worker and cloud config; remove() takes them
 * back for the tests that follow. Also the lock set up with a PIN, and an installed app to lock.
 */
public final class HostApp {
    private HostApp() {
    }

    public static void install() throws Exception {
        Context base = RuntimeEnvironment.getApplication();
        AppInstance.install();
        Constructor<SceneManager> scenes = SceneManager.class.getDeclaredConstructor(Context.class);
        scenes.setAccessible(true);
        set(SceneManager.class, scenes.newInstance(base));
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

    public static void remove() throws Exception {
        set(AntivirusApp.class, null);
        set(AppPreferences.class, null);
        set(SceneManager.class, null);
    }

    private static void set(Class<?> type, Object value) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, value);
    }
}
