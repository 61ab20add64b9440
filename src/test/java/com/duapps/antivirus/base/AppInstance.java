package com.duapps.antivirus.base;

import android.app.Application;
import android.content.Context;

import com.duapps.antivirus.startup.AppBootstrap;
import com.duapps.antivirus.utils.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * For the code that reaches the app through AntivirusApp.getInstance(): an AntivirusApp over the test's
 * plain Application, with the first step of the app's start (its stores) but not the rest of its onCreate,
 * which the start job's test runs. The tests that use it name it as their category, and run in a JVM of their own
 * (the pom's app-test), so that the singletons that they start are not other tests'.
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
}
