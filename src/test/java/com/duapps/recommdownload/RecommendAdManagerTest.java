package com.duapps.recommdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.daldato.library.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendAdManagerTest {
    @Test
    public void pulledAppsAreKeptButNotTheInstalledOnes() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        LocalServer server = new LocalServer();
        server.body = ("[{\"pkg\":\"com.other.app\",\"title\":\"Other\"},{\"pkg\":\"" + c.getPackageName() + "\"}]")
                .getBytes("UTF-8");
        DownloadEnvironment.setServerUrl(server.url("/ads"));
        try {
            assertTrue(RecommendAdManager.getInstance().pullNow(c));
            assertEquals(1, RecommendAdManager.getInstance().getAdList().size());
            assertEquals("Other", RecommendAdManager.getInstance().getAdList().get(0).title);
            server.status = 500;
            assertFalse(RecommendAdManager.getInstance().pullNow(c));
            assertTrue(RecommendAdManager.getInstance().hasAds());
        } finally {
            server.stop();
        }
    }
}
