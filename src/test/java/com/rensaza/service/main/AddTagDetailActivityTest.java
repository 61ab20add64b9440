package com.rensaza.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.util.SpamTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTagDetailActivityTest {
    @Test
    public void taggingANumberSavesItAndHandsTheTagBack() {
        Intent start = new Intent().putExtra(Intent.EXTRA_PHONE_NUMBER, "5550101").putExtra("format_number", "+15550101");
        AddTagDetailActivity activity = Robolectric.buildActivity(AddTagDetailActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.whosdk_tag_list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(SpamTypes.SPAM, result.getIntExtra("extra_number_type", -1));
        assertEquals("Spam", result.getStringExtra("extra_number_tag"));
        CallInfoStore store = CallInfoStore.of(activity);
        assertEquals(SpamTypes.SPAM, store.find("5550101").category);
        assertTrue(SpamTypes.getInstance().isSpam(store.find("5550101").category));
    }
}
