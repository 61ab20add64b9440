/*
 * Resolves drawables and an optional custom view from a theme package named in SettingsStore,
 * falling back to the app's own resources. The constructor keeps packageName and resources paired,
 * both set or both null, and the lookup methods rely on that pairing to decide whether to query
 * the theme first.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public class LockThemeManager {
    private static volatile WeakReference<LockThemeManager> instance = null;

    /**
     * Builds a new manager on every call instead of reusing the cached one, so a changed theme
     * setting takes effect; only a weak reference is kept.
     */
    public static synchronized LockThemeManager getInstance(Context context) {
        instance = new WeakReference<LockThemeManager>(new LockThemeManager(context.getApplicationContext()));
        return instance.get();
    }

    public static void clearInstance() {
        instance = null;
    }

    private Context context;
    public Resources resources;
    public String packageName;

    public LockThemeManager(Context context) {
        this.context = context;
        try {
            packageName = SettingsStore.getCurrentThemePkgName(context.getApplicationContext());
            if (packageName == null || packageName.isEmpty()) {
                resources = null;
            } else {
                PackageManager pckManager = context.getPackageManager();
                resources = pckManager.getResourcesForApplication(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Covers both a blank setting and NameNotFoundException: the stale setting is erased so
        // later instances do not retry a missing package.
        if (resources == null) {
            packageName = null;
            SettingsStore.setCurrentThemePkgName(context, null);
        }
    }

    public View createGameView() {
        View view = null;
        if (packageName != null) {
            String apkName = packageName;
            try {
                // Code from the theme is only loaded when its signature matches this app's;
                // otherwise null is returned.
                if (context.getPackageManager().checkSignatures(context.getPackageName(), apkName) != PackageManager.SIGNATURE_MATCH) {
                    return null;
                }
                Context childContext = context.createPackageContext(apkName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                Class<?>[] paramTypes = new Class<?>[2];
                paramTypes[0] = Context.class;
                paramTypes[1] = Context.class;
                // The theme must supply a class named <package>.GameView with a public (Context,
                // Context) constructor, which gets the host context first and the theme context
                // second; any failure leaves view null.
                Class<?> cls = childContext.getClassLoader().loadClass(apkName + ".GameView");
                Constructor<?> constructor = cls.getConstructor(paramTypes);
                if (constructor != null) {
                    view = (View) constructor.newInstance(context, childContext);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public Drawable getDrawable(String name) {
        int resId = 0;
        if (packageName != null) {
            // Theme first: resId stays 0 when no theme is set or the theme lacks the name, so a
            // name found only in the app falls through to the app's own drawable, and null comes
            // back if neither has it.
            resId = resources.getIdentifier(name, "drawable", packageName);
        }
        Drawable ret = null;
        if (resId != 0) {
            ret = resources.getDrawable(resId);
        } else {
            Resources res = context.getResources();
            resId = res.getIdentifier(name, "drawable",
                    context.getPackageName());
            if (resId == 0) {
                ret = null;
            } else {
                ret = res.getDrawable(resId);
            }
        }
        return ret;
    }

    public int getDrawableId(String name) {
        int ret = 0;
        if (packageName != null) {
            ret = resources.getIdentifier(name, "drawable", packageName);
        }
        // A nonzero result may belong to either package, so it is only meaningful with that
        // package's Resources.
        if (ret == 0) {
            ret = context.getResources().getIdentifier(name, "drawable",
                    context.getPackageName());
        }
        return ret;
    }

}
