package com.baidu.grid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.common.download.AdData;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridPreferences;
import com.baidu.grid.PackageChangeReceiver;
import com.baidu.grid.shortcut.ShortcutActivity;
import com.duapps.antivirus.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GridRemmendActivityTest {

    @Test
    public void tapOnTheGridAdOpensItsDetailPage() throws Exception {
        // as GridManager.init hands it on at the app's start
        GridLibrary.setAppContext(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdData ad = new AdData(new JSONObject().put("id", 7).put("pkg", "com.example.game")
                .put("title", "Example Game").put("shortDesc", "A game to try").put("buttonDes", "Install"), "log", 3);
        GridRemmendActivity.show(host, ad, "grid");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GridRemmendActivity.class.getName(), started.getComponent().getClassName());
        GridRemmendActivity page = Robolectric.buildActivity(GridRemmendActivity.class, started).setup().get();
        assertEquals("A game to try", ((TextView) page.findViewById(R.id.tv_decs)).getText().toString());
        assertEquals("Install", ((TextView) page.findViewById(R.id.btn_download_txt)).getText().toString());

        // the button keeps its click: the ad, its time and its source
        page.findViewById(R.id.btn_download_txt).performClick();
        assertEquals("com.example.game", GridPreferences.getRecommendClickInfo(page).pkgName);
        assertEquals("IMAGE", GridPreferences.getRecommendSourceType(page));
        assertTrue(GridPreferences.getRecommendPageClickTime(page) > 0);

        // the promoted app installed within the hour is credited: its ad counts as fully shown
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(page.getPackageManager()).installPackage(game);
        new PackageChangeReceiver().onReceive(page,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertEquals(3, GridPreferences.getAlreadyShowCount(page, 3, "com.example.game"));
    }

    @Test
    public void theShortcutOfAnInstalledAppWithoutALauncherScreenJustCloses() {
        GridLibrary.setAppContext(RuntimeEnvironment.getApplication());
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "com.example.keyboard";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(keyboard);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), ShortcutActivity.class)
                .putExtra(ShortcutActivity.SHORT_CUT_PKGNAME, "com.example.keyboard");

        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class, tap).create().get();
        assertTrue(shortcut.isFinishing());
        assertNull(shadowOf(shortcut).getNextStartedActivity());
    }
}
