package com.duapps.antivirus.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Package broadcasts reach the registered listeners once each; an upgrade's remove and the ignored package reach none. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class PackageChangeReceiverTest {
    @Test
    public void installsRemovalsAndReplacementsReachTheListeners() {
        AppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<String>();
        PackageChangeListener listener = new PackageChangeListener() {
            public void reportShow(Context c, String pkg, int uid) { heard.add("added " + pkg); }
            public void reportClick(Context c, String pkg, int uid) { heard.add("removed " + pkg); }
            public void reportCancel(Context c, String pkg, int uid) { heard.add("replaced " + pkg); }
        };
        PackageChangeReceiver.registerListener(listener);
        PackageChangeReceiver receiver = new PackageChangeReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.game")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.psafe.msuite")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        PackageChangeReceiver.unregisterListener(listener);
        assertEquals("[added com.example.game, replaced com.example.game, removed com.example.game]", heard.toString());
    }
}
