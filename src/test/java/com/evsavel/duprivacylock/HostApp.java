package com.evsavel.duprivacylock;

import android.content.Context;
import android.content.ContextWrapper;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.scene.SceneManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app's own Application object over the test's plain one, without its start, and the two
 * process singletons that the lock screens read (the app's preferences and the scene manager,
 * without its worker and cloud config). remove() takes them back for the tests that follow.
 */
public final class HostApp {
    private HostApp() {
    }

    public static void install() throws Exception {
        Context base = RuntimeEnvironment.getApplication();
        AntivirusApp app = new AntivirusApp();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
        set(AntivirusApp.class, app);
        AppPreferences.getInstance(base);
        Constructor<SceneManager> scenes = SceneManager.class.getDeclaredConstructor(Context.class);
        scenes.setAccessible(true);
        set(SceneManager.class, scenes.newInstance(base));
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
