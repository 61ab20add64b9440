package com.duapps.antivirus.security.antivirus.scanresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The runner of the library-update jobs: one at a time, in the order they were handed in. */
public class SerialTaskRunnerTest {

    @Test
    public void runsTasksOneByOneInOrderAndSkipsNull() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            SerialTaskRunner.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                    done.countDown();
                }
            });
            SerialTaskRunner.getInstance().execute(null);
        }
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList(0, 1, 2), order);
    }
}
