package com.duapps.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.duapps.tools.wifi.WifiFrontPageActivityTest;
import com.evsavel.duprivacylock.logic.TableProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The start command (see README), not part of the test suite: runs the app in Robolectric as Android would. The
 * Application that the manifest names is created first; then the launcher activity, or the activity, service or
 * receiver named by -Dstart.component, with -Dstart.action, -Dstart.data (a URI) and -Dstart.extras (key=value,...;
 * whole numbers and true/false are passed as int and boolean; sets split by ';' go to a receiver as one intent each, in
 * turn); -Dstart.apps=PACKAGE,... installs those apps first, each an APK that aapt makes of a bare manifest
 * (PACKAGE:ACTION, an app with a service for that action; with -Dstart.traffic=KB[,KB] each runs and has received,
 * and sent, that much);
 * -Dstart.history=URL,... gives the phone's stock browser that history;
 * -Dstart.contacts=NAME=NUMBER,... gives the phone those contacts; -Dstart.installed=HOURS dates the app's install that
 * long ago; -Dstart.overlay=true lets it draw over other apps; -Dstart.wifi=true puts the phone on a Wi-Fi network.
 * Activities and services that it starts are followed and run (an activity that finishes is stopped and
 * destroyed, and the one under it comes back), -Dstart.click takes steps in turn (a view's id name or text to tap,
 * "long:" before it to long-press, ID=TEXT to type, back, start:CLASS, install:PACKAGE, call:NUMBER, dial:NUMBER),
 * -Dstart.wait=SECONDS lets that many real seconds pass at each step instead of six on the clock. It prints the texts on
 * the screen (and a dialog or popup over it, the last toast, the notifications and the windows left over the screen)
 * and writes a PNG of it (-Dstart.png, default target/start.png). The phone holds the system settings' usage-access
 * screen, and with -Dstart.storage=DIR its shared storage is DIR, before the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Phone.class, shadows = StartApp.PhoneTraffic.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final Map<Class<? extends Service>, Service> SERVICES = new HashMap<>();
    /** The activities open, the shown one last: a new one stops the one under it, as on a phone. */
    private static final Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();
    private static TableProvider callLog;
    private static final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();

    /** The system's traffic counters: what the apps of -Dstart.apps have received and sent, with -Dstart.traffic. */
    @Implements(TrafficStats.class)
    public static class PhoneTraffic extends ShadowTrafficStats {
        static final Map<Integer, Long> received = new HashMap<>(), sent = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received.getOrDefault(uid, (long) TrafficStats.UNSUPPORTED);
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return sent.getOrDefault(uid, (long) TrafficStats.UNSUPPORTED);
        }
    }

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
        if (!System.getProperty("start.history", "").isEmpty()) { // as a phone's stock browser keeps it (Android 5)
            TableProvider browser = TableProvider.create("browser", "bookmarks",
                    "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, url TEXT, visits INTEGER, date INTEGER, bookmark INTEGER, title TEXT)");
            for (String url : System.getProperty("start.history").split(",")) {
                browser.db.execSQL("INSERT INTO bookmarks (url, title, visits, date, bookmark) VALUES (?, ?, 1, ?, 0)",
                        new Object[]{url, url, System.currentTimeMillis()});
            }
        }
        ShadowSettings.setCanDrawOverlays(Boolean.getBoolean("start.overlay"));
        if (Boolean.getBoolean("start.wifi")) {
            WifiFrontPageActivityTest.connect();
        }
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
            shown = follow(launch(type.asSubclass(Activity.class), intent));
        } else if (Service.class.isAssignableFrom(type)) {
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = follow(startActivity(next));
            }
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            for (Intent each : intents) {
                ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, each);
                idle();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = follow(startActivity(next));
            }
        } else {
            throw new IllegalArgumentException(type + " is no activity, service or receiver");
        }
        for (String step : System.getProperty("start.click", "").split(",")) {
            Activity next = shown;
            if (step.equals("back")) {
                System.out.println("back");
                shown.onBackPressed();
                next = follow(shown);
            } else if (step.startsWith("call:") || step.startsWith("dial:")) {
                call(app, step.substring(5), step.startsWith("dial:"));
                Intent started = shadowOf(app).getNextStartedActivity();
                next = started != null ? follow(startActivity(started)) : shown == null ? null : follow(shown);
            } else if (step.startsWith("start:")) {
                next = follow(startActivity(new Intent().setClassName(app, step.substring(6))));
            } else if (step.startsWith("install:")) { // as the phone tells the manifest's receivers
                install(app, step.substring(8));
                Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + step.substring(8)));
                for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
                    ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                            .onReceive(app, added);
                }
                next = follow(shown);
            } else if (step.contains("=")) {
                System.out.println("type: " + step);
                ((TextView) find(app, step.substring(0, step.indexOf('=')))).setText(step.substring(step.indexOf('=') + 1));
            } else if (!step.isEmpty()) {
                System.out.println("click: " + step);
                boolean hold = step.startsWith("long:");
                String name = hold ? step.substring(5) : step;
                clickLabel(find(app, name), hold);
                next = follow(shown);
            }
            shown = next;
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
        if (ShadowToast.getLatestToast() != null) { // a toast of its own view: that view's texts
            System.out.println("Toast: " + (ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : ""));
            if (ShadowToast.getTextOfLatestToast() == null && ShadowToast.getLatestToast().getView() != null) {
                printTexts(ShadowToast.getLatestToast().getView(), "  ");
            }
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        writePng(root, popup, System.getProperty("start.png", "target/start.png"));
        printWindows("-window", root, popup);
    }

    private static void writePng(View root, View popup, String png) throws Exception {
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
        String action = pkg.contains(":") ? pkg.substring(pkg.indexOf(':') + 1) : null;
        pkg = action != null ? pkg.substring(0, pkg.indexOf(':')) : pkg;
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
        if (System.getProperty("start.traffic") != null && !pkg.equals("com.android.settings")) {
            info.applicationInfo.uid = 10100 + running.size();
            info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg,
                    4000 + running.size(), new String[]{pkg});
            process.uid = info.applicationInfo.uid;
            running.add(process);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
            String[] traffic = System.getProperty("start.traffic").split(",");
            PhoneTraffic.received.put(process.uid, Long.parseLong(traffic[0]) * 1024);
            PhoneTraffic.sent.put(process.uid, traffic.length > 1 ? Long.parseLong(traffic[1]) * 1024 : 0);
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        if (action != null) {
            ComponentName service = new ComponentName(pkg, pkg + ".Service");
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
        }
        System.out.println("installed: " + pkg);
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

    /**
     * The view with this id name, else the one with this text, on the topmost window that has it: one on the screen first
     * (not one that a pager or scroller holds out of sight), else one in a part that the screen opens (e.g. a closed
     * drawer's entry).
     */
    private static View find(Application app, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        for (boolean onScreen : new boolean[] {true, false}) {
            for (int i = roots.length - 1; i >= 0; i--) {
                View root = WindowManagerGlobal.getInstance().getRootView(roots[i]);
                View view = root == null ? null : match(root, id, name, onScreen);
                if (view != null) {
                    return view;
                }
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    /** The shown text view of the view tree that reads this text, or null. */
    public static View find(View view, String text) {
        View found = match(view, 0, text, false);
        return found != null && found.isShown() ? found : null;
    }

    private static View match(View view, int id, String text, boolean onScreen) {
        if (onScreen && (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))) {
            return null;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = match(((ViewGroup) view).getChildAt(i), id, text, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a view (or long-presses it, hold): the clickable view or list row that holds it, else the control beside it. */
    private static void clickLabel(View label, boolean hold) {
        for (View view = label; view.getParent() instanceof View; view = (View) view.getParent()) {
            if (hold ? view.isLongClickable() : view.isClickable()) {
                if (hold) {
                    view.performLongClick();
                } else {
                    tap(view);
                }
                return;
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                if (hold) {
                    list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
                } else {
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        ViewGroup row = (ViewGroup) label.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).isClickable()) {
                tap(row.getChildAt(i));
                return;
            }
        }
        tap(label); // a control that takes touches alone
    }

    /**
     * A tap on the view's middle, as a finger gives it (some controls take touches, not clicks): on the screen it goes to
     * the window, which hands it to what lies on top there; a click where the view has no size.
     */
    private static void tap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.performClick();
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        boolean shown = x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    shown ? x : view.getWidth() / 2f, shown ? y : view.getHeight() / 2f, 0);
            (shown ? root : view).dispatchTouchEvent(tap);
            tap.recycle();
        }
    }

    /**
     * A call, as the phone tells apps of it (the app may draw over other apps and read the phone's state; it was
     * installed a week before): a number rings, or is dialled and answered; the windows shown during the call are
     * printed and drawn to FILE-call1.png, …; then the line goes idle and the call log records it.
     */
    private static void call(Application app, String number, boolean dialled) throws Exception {
        System.out.println((dialled ? "dial: " : "call: ") + number);
        if (callLog == null) {
            callLog = TableProvider.callLog();
        }
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.PROCESS_OUTGOING_CALLS);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - Duration.ofDays(7).toMillis();
        if (dialled) {
            app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        phoneState(app, dialled ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_RINGING, number);
        idle();
        printWindows("-call", null, null);
        phoneState(app, TelephonyManager.CALL_STATE_IDLE, number);
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("type", dialled ? CallLog.Calls.OUTGOING_TYPE : CallLog.Calls.MISSED_TYPE);
        values.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        idle();
    }

    /** Prints the windows over the screens (other apps' windows, e.g. a caller ID's) and draws them to FILE{suffix}N.png. */
    private static void printWindows(String suffix, View shown, View popup) throws Exception {
        int windows = 0;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root != shown && root != popup && root.isShown() && tasks.stream().noneMatch(task -> task.get().getWindow().getDecorView() == root)) {
                System.out.println("Window:");
                printTexts(root, "  ");
                writePng(root, null, System.getProperty("start.png", "target/start.png").replace(".png", suffix + ++windows + ".png"));
            }
        }
    }

    private static void phoneState(Application app, int state, String number) {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String incoming = state == TelephonyManager.CALL_STATE_RINGING ? number : "";
        shadowOf(phone).setCallState(state, incoming);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incoming)
                .putExtra(TelephonyManager.EXTRA_STATE, new String[] {TelephonyManager.EXTRA_STATE_IDLE,
                        TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK}[state]));
    }

    /** Runs the services that the app has started, as Android does: one instance a service, each start handed to it. */
    private static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Service service = SERVICES.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create().get();
                    SERVICES.put(type, service);
                }
                service.onStartCommand(intent, 0, SERVICES.size());
            } catch (Exception e) {
                System.out.println("service " + intent.getComponent() + ": " + e);
            }
        }
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + next.getName());
        return launch(next, intent);
    }

    private static Activity launch(Class<? extends Activity> type, Intent intent) {
        if (!tasks.isEmpty()) {
            tasks.peekLast().pause().stop();
        }
        tasks.addLast(Robolectric.buildActivity(type, intent).setup());
        return tasks.peekLast().get();
    }

    /** Lets the clock run on a few seconds, then goes to the activity that the shown one started, if any; one that
     * finishes is stopped and destroyed, and the one under it comes back with its result. */
    private static Activity follow(Activity activity) throws ClassNotFoundException, InterruptedException {
        for (int hop = 0; hop < 5; hop++) {
            idle();
            for (ActivityController<? extends Activity> task : new ArrayList<>(tasks)) {
                if (task.get().isFinishing()) {
                    boolean shownOne = task == tasks.peekLast();
                    (shownOne ? task.pause().stop() : task).destroy();
                    tasks.remove(task);
                    if (shownOne && !tasks.isEmpty()) {
                        Activity done = task.get();
                        activity = tasks.peekLast().get();
                        try {
                            shadowOf(activity).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // started without asking for a result
                        }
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
            runServices();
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
