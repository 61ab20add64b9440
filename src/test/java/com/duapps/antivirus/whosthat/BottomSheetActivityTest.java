package com.duapps.antivirus.whosthat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.duapps.antivirus.R;
import com.rensaza.service.main.AddTagDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The after-call sheet: inflates its layout from src/main/res, shows the caller and hands on to tagging. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetActivityTest {
    @Test
    public void showsTheCallerAndOpensTagging() {
        BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class,
                new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "+12025550123")).setup().get();
        assertEquals("+1 202-555-0123", ((TextView) sheet.findViewById(R.id.call_number)).getText().toString());

        sheet.findViewById(R.id.add_tag_action).performClick();
        Intent tagging;
        do {
            tagging = shadowOf(sheet).getNextStartedActivity();
        } while (tagging != null && !AddTagDetailActivity.class.getName().equals(tagging.getComponent().getClassName()));
        assertEquals("+12025550123", tagging.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
    }
}
