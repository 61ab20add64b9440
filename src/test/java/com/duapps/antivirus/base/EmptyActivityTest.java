package com.duapps.antivirus.base;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {
    @Test
    public void closesRightAfterItsCommand() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, new Intent().putExtra("cmd", 3)).create().get();
        assertTrue(activity.isFinishing());
    }
}
