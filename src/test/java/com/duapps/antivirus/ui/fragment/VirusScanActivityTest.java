package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.duapps.antivirus.base.AppInstance;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The scan screen holds the scan; back during it asks before leaving. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class VirusScanActivityTest {
    @Test
    public void backDuringTheScanAsksFirst() {
        AppInstance.install();
        VirusScanActivity scan = Robolectric.buildActivity(VirusScanActivity.class).setup().get();
        assertNotNull(scan.getSupportFragmentManager().findFragmentByTag("virus_scan"));
        scan.setState(1); // what the fragment reports while its scan runs
        scan.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(!scan.isFinishing());
    }
}
