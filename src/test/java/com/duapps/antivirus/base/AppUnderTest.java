package com.duapps.antivirus.base;

import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.security.app.AppContextHolder;
import com.daldato.lazyswipe.DuSwipeManager;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.BlacklistDatabase;
import com.duapps.antivirus.security.antivirus.database.WhiteListDatabase;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;
import com.duapps.antivirus.startup.AppBootstrap;
import com.duapps.antivirus.utils.AppPrefs;
import com.lemon.sweetcandy.CandyTimeStore;
import com.duapps.antivirus.trash.scan.TrashManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * For tests on the plain Application: AntivirusApp.getInstance() (which the scan, update and clean code reads) answers an
 * AntivirusApp over this test's Application, without running its onCreate; the start's first steps (AppBootstrap, AppPrefs, the Dx library, the swipe
 * settings)
 * run on it; the virus library, its engine, the antivirus databases and the trash manager are made anew on this Application.
 */
public final class AppUnderTest {
    private AppUnderTest() {
    }

    public static AntivirusApp start() {
        Context base = RuntimeEnvironment.getApplication();
        AntivirusApp app = new AntivirusApp();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, base));
        AntivirusApp.instance = app;
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        AppBootstrap.init(base);
        AppPrefs.init(base);
        ReflectionHelpers.callInstanceMethod(app, "initDxLibrary");
        DuSwipeManager.getInstance().init(base);
        AppContextHolder.setContext(base);
        ReflectionHelpers.setStaticField(VirusLibrary.class, "instance", null);
        ReflectionHelpers.setStaticField(AntivirusDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(WhiteListDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(BlacklistDatabase.class, "sInstance", null);
        ReflectionHelpers.setStaticField(TrashManager.class, "instance", null);
        return app;
    }

    /** Also drops the singletons that the result page's cards made on this test's Application. */
    public static void stop() {
        AntivirusApp.instance = null;
        ReflectionHelpers.setStaticField(CandyTimeStore.class, "instance", null);
    }
}
