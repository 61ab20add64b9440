package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The first quick scan offers call blocking; its row's Turn on keeps blocking on. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class CallBlockScanTest {
    @Test
    public void theFirstScanOffersCallBlockingWhichItsRowTurnsOn() throws Exception {
        AppInstance.installWithEngine();
        VirusScanActivity scan = Robolectric.buildActivity(VirusScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ListView rows = (ListView) ((ViewGroup) scan.findViewById(R.id.access_list_content)).getChildAt(0);
        int row = 0;
        while (((ScanResultItem) rows.getItemAtPosition(row)).getType() != 5) {
            row++;
        }
        assertEquals("Spam calls are not blocked", ((ScanResultItem) rows.getItemAtPosition(row)).getTitle());
        rows.performItemClick(null, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Caller ID is on", ShadowToast.getTextOfLatestToast());
        assertTrue(RensaZaFlags.isSuspended());
    }
}
