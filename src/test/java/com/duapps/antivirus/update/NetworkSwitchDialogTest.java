package com.duapps.antivirus.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.daldato.library.DxLibrary;
import com.daldato.library.DxLibraryConfig;
import com.duapps.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With no network, the dialog's Wi-Fi row turns Wi-Fi on and closes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSwitchDialogTest {
    @Test
    public void theWifiRowTurnsWifiOn() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DxLibraryConfig library = new DxLibraryConfig();
        library.context = page.getApplicationContext();
        DxLibrary.init(library); // the app's start does this; the dialog's fonts come from it
        WifiManager wifi = (WifiManager) page.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        NetworkSwitchDialog dialog = new NetworkSwitchDialog(page);
        dialog.show();
        dialog.findViewById(R.id.wifi).performClick();
        assertFalse(dialog.isShowing());
        for (int i = 0; i < 100 && !wifi.isWifiEnabled(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
    }
}
