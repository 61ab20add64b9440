package com.duapps.antivirus.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanControllerImplTest;
import com.duapps.antivirus.ui.fragment.VirusDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8, the ignore list: it opens with its empty text, lists an app once its detail page ignores it, and Remove takes
 * it off again.
 */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class AntivirusIgnorelistActivityTest {

    @After
    public void stop() {
        AppInstance.remove();
    }

    @Test
    public void opensEmptyListsTheIgnoredAppAndRemoveTakesItOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        ActivityController<AntivirusIgnorelistActivity> list = Robolectric.buildActivity(AntivirusIgnorelistActivity.class).setup();
        ListView rows = (ListView) loaded(list.get()).findViewById(android.R.id.list);
        TextView empty = (TextView) list.get().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.ignore_summary), empty.getText().toString());

        ScanControllerImplTest.install(app, "com.risky.app", "risky-apk");
        AppScanResultItem item = new AppScanResultItem();
        item.setPackageName("com.risky.app");
        item.setLevel(3);
        item.setPath(app.getPackageManager().getApplicationInfo("com.risky.app", 0).sourceDir);
        Bundle argument = new Bundle();
        argument.putParcelable("extra_virus_detail_item", item);
        VirusDetailActivity page = Robolectric.buildActivity(VirusDetailActivity.class,
                new Intent(app, VirusDetailActivity.class).putExtra("argument", argument)).setup().get();
        page.findViewById(R.id.settings).performClick(); // Ignore, then OK in its dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        list.pause().resume(); // back on the list, which reloads
        for (int i = 0; i < 200 && rows.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("com.risky.app", ((TextView) ((android.view.ViewGroup) row).getChildAt(1)).getText().toString());

        ((android.view.ViewGroup) row).getChildAt(2).performClick(); // Remove, though no scan row is stored for it
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, AntivirusDatabase.getInstance(app).getTrustList().size());
    }

    /** The list's content view, once its loader has delivered. */
    private static View loaded(AntivirusIgnorelistActivity activity) throws InterruptedException {
        View content = activity.findViewById(R.id.loaded_content_view);
        for (int i = 0; i < 200 && (content.getVisibility() != View.VISIBLE || activity.findViewById(R.id.loading).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }
}
