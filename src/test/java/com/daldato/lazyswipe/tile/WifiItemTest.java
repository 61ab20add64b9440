package com.daldato.lazyswipe.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.View;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.command.WifiCommand;
import com.daldato.lazyswipe.ui.ToolsCurveGridView;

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

    /** The Tools page's sound tile steps the ringer from normal to vibrate to silent, and its label follows. */
    @Test
    public void theSoundTileOfTheToolsPageStepsTheRinger() {
        Application context = RuntimeEnvironment.getApplication();
        DuSwipeManager.getInstance().init(context);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ContentItem tile = new ToolsCurveGridView(context).getTileItems().get(4);
        assertEquals("Sound", tile.getTitle());

        tile.onClick(new View(context));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals("Vibrate", tile.getTitle());
        tile.onClick(new View(context));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Silent", tile.getTitle());
    }
}
