package com.duapps.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README), not part of the test suite: runs the app in Robolectric as Android would. The
 * Application that the manifest names is created first; then the launcher activity, or the activity, service or
 * receiver named by -Dstart.component, with -Dstart.action, -Dstart.data (a URI) and -Dstart.extras (key=value,...;
 * whole numbers and true/false are passed as int and boolean); -Dstart.apps=PACKAGE,... installs those apps first, each
 * an APK that aapt makes of a bare manifest. Activities that it starts are followed (one that finishes is stopped and
 * destroyed, and the one under it comes back), -Dstart.click=A,B,... taps the views on the screen with these id names
 * or texts one after another, -Dstart.wait=SECONDS lets that many real seconds pass at each step instead of six on the
 * clock. It prints the texts on the screen (and the last toast and the notifications) and writes a PNG of it
 * (-Dstart.png, default target/start.png). The phone holds the system settings' usage-access screen, and with -Dstart.storage=DIR its shared
 * storage is DIR, before the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The manifest's Application, started on a phone: what a phone holds before the app starts is set up first. */
    public static class Phone extends com.duapps.antivirus.base.AntivirusApp {
        @Override
        public void onCreate() {
            if (!System.getProperty("start.storage", "").isEmpty()) { // the app's own folders lie in it, as on a phone
                ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("start.storage")).toAbsolutePath());
                ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(System.getProperty("start.storage")).toAbsolutePath());
                shadowOf(this).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ComponentName usageAccess = new ComponentName("com.android.settings", "com.android.settings.UsageAccessSettings");
            try {
                install(this, usageAccess.getPackageName());
                shadowOf(getPackageManager()).addActivityIfNotPresent(usageAccess).exported = true;
                shadowOf(getPackageManager()).addIntentFilterForActivity(usageAccess,
                        new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getSuperclass().getName());
        for (String pkg : System.getProperty("start.apps", "").split(",")) {
            if (!pkg.isEmpty()) {
                install(app, pkg);
            }
        }
        String component = System.getProperty("start.component", "");
        Intent intent = component.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, component);
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        intent.setAction(System.getProperty("start.action", component.isEmpty() ? Intent.ACTION_MAIN : null));
        if (!System.getProperty("start.data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        Class<?> type;
        try {
            type = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println(intent.getComponent().getClassName() + " is not in the build yet");
            return;
        }
        Activity shown = null;
        if (Activity.class.isAssignableFrom(type)) {
            shown = follow(startActivity(intent));
        } else if (Service.class.isAssignableFrom(type)) {
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = follow(startActivity(next));
            }
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = follow(startActivity(next));
            }
        } else {
            throw new IllegalArgumentException(type + " is no activity, service or receiver");
        }
        for (String click : System.getProperty("start.click", "").split(",")) {
            if (shown == null || click.isEmpty()) {
                continue;
            }
            int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
            View view = find(shown.getWindow().getDecorView(), id, click);
            if (view == null && id != 0) {
                view = shown.findViewById(id);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view with the id or text " + click + " on " + shown);
            }
            System.out.println("click: " + click);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap on its middle
                MotionEvent tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                        view.getWidth() / 2f, view.getHeight() / 2f, 0);
                view.dispatchTouchEvent(tap);
                tap.recycle();
            }
            shown = follow(shown);
        }
        if (shown == null) {
            System.out.println("no screen shown");
            return;
        }
        System.out.println("Screen: " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
        View root = shown.getWindow().getDecorView();
        printTexts(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            root = dialog.getWindow().getDecorView();
            printTexts(root, "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        String png = System.getProperty("start.png", "target/start.png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** Installs an app of this package as a phone holds it: its APK (under target/start-apps) and its package. */
    private static void install(Application app, String pkg) throws Exception {
        File dir = new File("target/start-apps/" + pkg);
        dir.mkdirs();
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, pkg + ".apk");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + pkg + "\" android:versionCode=\"1\"><application android:label=\"" + pkg + "\"/></manifest>");
        if (new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("aapt could not make " + apk);
        }
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        System.out.println("installed: " + pkg);
    }

    /** The activities open, the shown one last: a new one stops the one under it, as on a phone. */
    private static final Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + next.getName());
        if (!tasks.isEmpty()) {
            tasks.peekLast().pause().stop();
        }
        tasks.addLast(Robolectric.buildActivity(next, intent).setup());
        return tasks.peekLast().get();
    }

    /** Lets the clock run on a few seconds, then goes to the activity that the shown one started, if any; one that
     * finishes is stopped and destroyed, and the one under it comes back. */
    private static Activity follow(Activity activity) throws ClassNotFoundException, InterruptedException {
        for (int hop = 0; hop < 5; hop++) {
            idle();
            for (ActivityController<? extends Activity> task : new ArrayList<>(tasks)) {
                if (task.get().isFinishing()) {
                    boolean shownOne = task == tasks.peekLast();
                    (shownOne ? task.pause().stop() : task).destroy();
                    tasks.remove(task);
                    if (shownOne && !tasks.isEmpty()) {
                        activity = tasks.peekLast().restart().resume().get();
                    }
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            try {
                activity = startActivity(next);
            } catch (ClassNotFoundException e) {
                System.out.println("start: " + next.getComponent().getClassName() + " is not in the build");
                return activity;
            }
        }
        return activity;
    }

    /** Six seconds of the clock, frame by frame (16 ms), each window drawn after each frame, as on a device; with
     * -Dstart.wait=SECONDS, that many seconds in step with the real clock instead, so that answers of servers come in. */
    private static void idle() throws InterruptedException {
        long wait = Long.getLong("start.wait", 0) * 1000;
        for (long ms = 0; ms < (wait == 0 ? 6000 : wait); ms += 16) {
            if (wait > 0) {
                Thread.sleep(16);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = WindowManagerGlobal.getInstance().getRootView(name);
                if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /** The view on the screen (not one that a pager or scroller holds out of sight) with this id, or else showing this text. */
    private static View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            while (!view.isClickable() && view.getParent() instanceof View) { // a touch goes on to what takes it
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
