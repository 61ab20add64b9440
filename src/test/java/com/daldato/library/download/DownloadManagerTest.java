package com.daldato.library.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.daldato.library.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadRequest run(String path) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final DownloadRequest[] out = new DownloadRequest[1];
        DownloadManager.getInstance().download(RuntimeEnvironment.getApplication(), 1, server.url("/f.apk"),
                "ua", path, 0, new DownloadListener() {
                    public void onStart(Context c, DownloadRequest r, long o) { }
                    public void onProgress(Context c, DownloadRequest r, long o) { }
                    public void onComplete(Context c, DownloadRequest r, byte[] b) {
                        out[0] = r;
                        done.countDown();
                    }
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void getWritesTheBodyToTheFile() throws Exception {
        server.body = "apk-bytes".getBytes("UTF-8");
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.apk");
        DownloadRequest r = run(f.getAbsolutePath());
        assertEquals(200, r.status);
        assertEquals("apk-bytes", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void aMissingFileEndsWithItsHttpStatus() throws Exception {
        server.status = 404;
        DownloadRequest r = run(new File(RuntimeEnvironment.getApplication().getCacheDir(), "g.apk").getAbsolutePath());
        assertEquals(404, r.status);
    }

    @Test
    public void aRelativeRedirectIsResolvedAgainstTheLastLocation() {
        redirect("/p", "/dir/first");
        redirect("/dir/first", "second");
        server.server.createContext("/dir/second", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.status = 404;
        assertEquals(200, DownloadManager.getInstance().postSync(RuntimeEnvironment.getApplication(), 1,
                server.url("/p"), new byte[1], null, "ua"));
    }

    private void redirect(String path, String location) {
        server.server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Location", location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
    }
}
