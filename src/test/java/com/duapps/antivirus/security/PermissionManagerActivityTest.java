package com.duapps.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission manager counts the installed apps that ask for each sensitive permission. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class PermissionManagerActivityTest {
    @Test
    public void anAppAskingForContactsIsCountedOnTheContactsRow() throws Exception {
        AppInstance.install();
        installAsking("com.example.spy", Manifest.permission.READ_CONTACTS);
        PermissionManagerActivity screen = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
        ListView list = scannedList(screen);
        View contacts = list.getAdapter().getView(1, null, list); // row 1 is the contacts permission
        assertEquals(screen.getString(R.string.permission_title_contacts),
                ((TextView) contacts.findViewById(R.id.permission_name)).getText().toString());
        assertEquals("1 apps can read your contacts", ((TextView) contacts.findViewById(R.id.permission_app_size)).getText().toString());
        assertEquals("0 apps can make calls",
                ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.permission_app_size)).getText().toString());
    }

    @Test
    public void anAppAskingForTheCallLogIsCountedOnTheCallLogRowOnly() throws Exception {
        AppInstance.install();
        installAsking("com.example.dialer", Manifest.permission.READ_CALL_LOG);
        // not laid out: the scan fills the rows from its own thread
        PermissionManagerActivity screen = Robolectric.buildActivity(PermissionManagerActivity.class).create().start().resume().get();
        ListView list = scannedList(screen);
        assertEquals("1 apps can read your call log", // row 3 is the call-log permission
                ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.permission_app_size)).getText().toString());
        assertEquals("0 apps can read your contacts",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.permission_app_size)).getText().toString());
    }

    private static void installAsking(String packageName, String permission) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.requestedPermissions = new String[] {permission};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The permission list, once the screen's scan has ended (its loading view gone). */
    private static ListView scannedList(PermissionManagerActivity screen) throws InterruptedException {
        View loading = screen.findViewById(R.id.loading);
        for (int i = 0; i < 100 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (ListView) screen.findViewById(R.id.permission_manager_list);
    }
}
