package com.duapps.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README), not part of the test suite: runs the app in Robolectric as Android would. The
 * Application that the manifest names is created first; then the launcher activity, or the activity, service or
 * receiver named by -Dstart.component, with -Dstart.action, -Dstart.data (a URI) and -Dstart.extras (key=value,...;
 * whole numbers and true/false are passed as int and boolean; sets split by ';' go to a receiver as one intent each, in
 * turn, and the services that each starts run); -Dstart.apps=PACKAGE,... installs those apps first, each an APK that
 * aapt makes of a bare manifest; -Dstart.contacts=NAME=NUMBER,... gives the phone those contacts; -Dstart.installed=HOURS
 * dates the app's install that long ago. Activities that it starts are followed, -Dstart.click=STEP,... presses a
 * view by its id name or its text ("long:" first long-presses; "start:CLASS" opens that activity, "install:PACKAGE"
 * installs an app), -Dstart.wait=SECONDS lets that many real seconds pass at each step instead of six on the clock. It
 * prints the texts on the screen (and a dialog or popup over it, the last toast and the notifications) and writes a PNG
 * of it (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.duapps.antivirus.base.AntivirusApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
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
        List<Intent> intents = new ArrayList<>();
        for (String set : System.getProperty("start.extras", "").split(";")) {
            intent = new Intent(intent).replaceExtras(new Bundle());
            intents.add(intent);
            for (String pair : set.split(",")) {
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
        }
        intent = intents.get(0);
        addContacts(System.getProperty("start.contacts", ""));
        if (System.getProperty("start.installed") != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                    System.currentTimeMillis() - Long.getLong("start.installed") * 3600000;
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
            shown = follow(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get());
        } else if (Service.class.isAssignableFrom(type)) {
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = follow(startActivity(next));
            }
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            // the services that the app's start asked for stay as they were; those that each intent starts run
            while (shadowOf(app).getNextStartedService() != null) {
            }
            Map<String, Service> services = new HashMap<>();
            for (Intent each : intents) {
                ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, each);
                for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                        started = shadowOf(app).getNextStartedService()) {
                    Service service = services.get(started.getComponent().getClassName());
                    if (service == null) {
                        service = create(started);
                        services.put(started.getComponent().getClassName(), service);
                    }
                    service.onStartCommand(started, 0, services.size());
                }
                idle();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = follow(startActivity(next));
            }
        } else {
            throw new IllegalArgumentException(type + " is no activity, service or receiver");
        }
        for (String click : System.getProperty("start.click", "").split(",")) {
            if (shown != null && !click.isEmpty()) {
                System.out.println("click: " + click);
                if (click.startsWith("start:")) {
                    shown = startActivity(new Intent().setClassName(app, click.substring(6)));
                } else if (click.startsWith("install:")) { // as the phone tells the manifest's receivers
                    install(app, click.substring(8));
                    Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + click.substring(8)));
                    for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
                        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                                .onReceive(app, added);
                    }
                } else {
                    press(shown, click);
                }
                shown = follow(shown);
            }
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
        View popup = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            if (window.getClass().getName().startsWith(PopupWindow.class.getName()) && window.isShown()) {
                System.out.println("Popup:");
                popup = window;
                printTexts(popup, "  ");
            }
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
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (popup != null) { // where it shows over the screen
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getLayoutParams();
            canvas.translate(at.x, at.y);
            popup.draw(canvas);
        }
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

    private static Service create(Intent intent) {
        try {
            return Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class),
                    intent).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's contacts (NAME=NUMBER,...): a contacts provider that answers a phone-number lookup with the name. */
    private static void addContacts(String contacts) {
        if (contacts.isEmpty()) {
            return;
        }
        ContentProviderController.of(new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor names = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
                for (String contact : contacts.split(",")) {
                    String[] pair = contact.split("=", 2);
                    if (PhoneNumberUtils.compare(pair[1], uri.getLastPathSegment())) {
                        names.addRow(new Object[]{pair[0]});
                    }
                }
                return names;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        }).create(ContactsContract.AUTHORITY);
    }

    /** Presses what a step names in the top window that holds it (a popup or dialog over the screen first): the view with
     * this id name, else the one that shows this text, through its first clickable parent or its row of a list; "long:"
     * before the step long-presses. */
    private static void press(Activity shown, String step) {
        boolean hold = step.startsWith("long:");
        String name = hold ? step.substring(5) : step;
        int id = shown.getResources().getIdentifier(name, "id", shown.getPackageName());
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = windows.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(windows[i]);
            for (View v = root == null ? null : id != 0 && root.findViewById(id) != null ? root.findViewById(id) : find(root, name); v != null;
                    v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if ((id != 0 && v.getId() == id) || (hold ? v.isLongClickable() : v.isClickable())) {
                    if (hold) {
                        v.performLongClick();
                    } else {
                        v.performClick();
                    }
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    if (hold) {
                        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                    } else {
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no view with the id or text " + name + " on " + shown);
    }

    /** The shown text view of the view tree that reads this text, or null. */
    public static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + next.getName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Lets the clock run on a few seconds, then goes to the activity that the shown one started, if any. */
    private static Activity follow(Activity activity) throws ClassNotFoundException, InterruptedException {
        for (int hop = 0; hop < 5; hop++) {
            idle();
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
