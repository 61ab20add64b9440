package com.duapps.antivirus.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.d.emergency.EmergencyManager;
import com.daldato.library.DxLibrary;
import com.daldato.library.DxLibraryConfig;
import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The emergency update page shows the pushed description and, with no network, offers the network switch. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class EmergencyUpadateHideActivityTest {
    @Test
    public void thePushedUpdateIsShownAndWithoutNetworkTheSwitchIsOffered() throws Exception {
        AppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        DxLibraryConfig library = new DxLibraryConfig();
        library.context = app;
        DxLibrary.init(library);
        LocalServer server = new LocalServer();
        server.body = "{\"pkg\":\"com.example.fixed\",\"url\":\"http://127.0.0.1/a.apk\",\"desc\":\"Security fix\",\"emergency\":1,\"switch\":1}"
                .getBytes("UTF-8");
        try {
            NotifyConfig cfg = new NotifyConfig();
            cfg.context = app;
            cfg.serverUrl = server.url("/get");
            NotifyManager.init(cfg);
            EmergencyManager.getInstance().init(app, Activity.class, null, "emergency");
            for (int i = 0; i < 200 && EmergencyManager.getData() == null; i++) {
                Thread.sleep(50);
            }
            EmergencyUpadateHideActivity page = Robolectric.buildActivity(EmergencyUpadateHideActivity.class).setup().get();
            assertEquals("Security fix", ((TextView) page.findViewById(R.id.update_information)).getText().toString());

            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            page.findViewById(R.id.download_button).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkSwitchDialog);
        } finally {
            server.stop();
        }
    }
}
