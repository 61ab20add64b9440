package com.daldato.library.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadPoolTest {
    @Test
    public void backgroundWorkLeavesTheMainThreadAndUiWorkComesBack() throws Exception {
        final AtomicBoolean onMain = new AtomicBoolean(true);
        final AtomicBoolean uiRan = new AtomicBoolean();
        final CountDownLatch latch = new CountDownLatch(1);
        ThreadPool.execute(() -> {
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
            ThreadPool.runOnUiThread(() -> uiRan.set(Looper.myLooper() == Looper.getMainLooper()));
            latch.countDown();
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        assertFalse(onMain.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(uiRan.get());
    }
}
