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
        PackageInfo spy = new PackageInfo();
        spy.packageName = "com.example.spy";
        spy.applicationInfo = new ApplicationInfo();
        spy.applicationInfo.packageName = spy.packageName;
        spy.requestedPermissions = new String[] {Manifest.permission.READ_CONTACTS};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(spy);
        PermissionManagerActivity screen = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
        View loading = screen.findViewById(R.id.loading);
        for (int i = 0; i < 100 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = (ListView) screen.findViewById(R.id.permission_manager_list);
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
        PackageInfo dialer = new PackageInfo();
        dialer.packageName = "com.example.dialer";
        dialer.applicationInfo = new ApplicationInfo();
        dialer.applicationInfo.packageName = dialer.packageName;
        dialer.requestedPermissions = new String[] {Manifest.permission.READ_CALL_LOG};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dialer);
        // not laid out: the scan fills the rows from its own thread
        PermissionManagerActivity screen = Robolectric.buildActivity(PermissionManagerActivity.class).create().start().resume().get();
        View loading = screen.findViewById(R.id.loading);
        for (int i = 0; i < 100 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = (ListView) screen.findViewById(R.id.permission_manager_list);
        assertEquals("1 apps can read your call log", // row 3 is the call-log permission
                ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.permission_app_size)).getText().toString());
        assertEquals("0 apps can read your contacts",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.permission_app_size)).getText().toString());
    }
}
