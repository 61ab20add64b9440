package com.daldato.lazyswipe.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.command.WifiCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiItemTest {
    @Test
    public void theWifiTileTurnsWifiOnAndOff() {
        Application context = RuntimeEnvironment.getApplication();
        DuSwipeManager.getInstance().init(context);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        WifiItem tile = new WifiItem(context, new WifiCommand(context));
        assertEquals("Wi-Fi", tile.getTitle());

        tile.onClick(new View(context));
        assertTrue(wifi.isWifiEnabled());
        tile.onClick(new View(context));
        assertFalse(wifi.isWifiEnabled());
    }
}
