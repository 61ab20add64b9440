package com.duapps.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.security.antivirus.fragment.BoostActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test menu lists its entries; the boost row opens the boost screen. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class DebugActivityTest {
    @Test
    public void theBoostRowOpensTheBoostScreen() {
        AppInstance.install();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ListView list = (ListView) debug.findViewById(R.id.listView);
        int boost = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("加速界面测试入口".equals(((DebugListItem) list.getAdapter().getItem(i)).title)) {
                boost = i;
            }
        }
        list.performItemClick(null, boost, boost);
        Intent next = shadowOf(debug).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), next.getComponent().getClassName());
    }
}
