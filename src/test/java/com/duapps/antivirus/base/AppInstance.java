package com.duapps.antivirus.base;

import android.app.Application;
import android.content.Context;

import com.baidu.security.app.AppContextHolder;
import com.daldato.lazyswipe.DuSwipeManager;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.scene.SceneManager;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.BlacklistDatabase;
import com.duapps.antivirus.security.antivirus.database.WhiteListDatabase;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;
import com.duapps.antivirus.startup.AppBootstrap;
import com.duapps.antivirus.trash.scan.TrashManager;
import com.duapps.antivirus.utils.AppPrefs;
import com.lemon.sweetcandy.CandyTimeStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * For the code that reaches the app through AntivirusApp.getInstance(): an AntivirusApp over the test's
 * plain Application, with the first step of the app's start (its stores) but not the rest of its onCreate,
 * which the start job's test runs. The tests that use it name it as their category, and run in a JVM of their own
 * (the pom's app-test), so that the singletons that they start are not other tests'; a test that shares the JVM
 * calls remove() after it.
 */
public final class AppInstance {
    private AppInstance() {
    }

    public static AntivirusApp install() {
        AntivirusApp app = new AntivirusApp();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        ReflectionHelpers.setStaticField(AntivirusApp.class, "instance", app);
        AppBootstrap.init(app);
        AppPrefs.init(app);
        return app;
    }

    /**
     * install(), and the start's next steps that the scan, update and clean code reads (the Dx library, the swipe
     * settings, the engine's context), with the app preferences, the virus library, the antivirus databases and the
     * trash manager made anew on this test's Application.
     */
    public static AntivirusApp installWithEngine() {
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        AntivirusApp app = install();
        ReflectionHelpers.callInstanceMethod(app, "initDxLibrary");
        DuSwipeManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(VirusLibrary.class, "instance", null);
        ReflectionHelpers.setStaticField(AntivirusDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(WhiteListDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(BlacklistDatabase.class, "sInstance", null);
        ReflectionHelpers.setStaticField(TrashManager.class, "instance", null);
        return app;
    }

    /** Takes back the instance and the singletons made on this test's Application (preferences, scenes, result cards). */
    public static void remove() {
        ReflectionHelpers.setStaticField(AntivirusApp.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(SceneManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CandyTimeStore.class, "instance", null);
    }
}
