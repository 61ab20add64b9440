package com.baidu.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpRequesterTest {
    private HttpServer server;
    private String lastIfModifiedSince;

    static class Recorder extends BaseDownloadCallback {
        int code;
        DownloadResult result;
        String failure;

        @Override
        public void onSuccess(int code, DownloadResult data) {
            this.code = code;
            this.result = data;
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            this.failure = message;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wall", exchange -> {
            lastIfModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            if (lastIfModifiedSince != null) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                byte[] body = "{\"datas\":{\"logId\":\"L1\",\"list\":[]}}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Last-Modified", "Wed, 16 Dec 2026 08:00:00 GMT");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private URL url(String path) throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    @Test
    public void newDocumentThenNotModifiedOnceACacheTimeIsGiven() throws Exception {
        Recorder first = new Recorder();
        HttpRequester.request(url("/wall"), first, 0);
        assertEquals(200, first.code);
        assertEquals("L1", first.result.response.getJSONObject("datas").getString("logId"));
        assertEquals(1797408000000L, first.result.requestTime);
        assertNull(lastIfModifiedSince);

        Recorder second = new Recorder();
        HttpRequester.request(url("/wall"), second, first.result.requestTime);
        assertEquals(304, second.code);
        assertNull(second.result);
    }

    @Test
    public void serverErrorIsAFailure() throws Exception {
        Recorder recorder = new Recorder();
        HttpRequester.request(url("/broken"), recorder, 0);
        assertEquals(500, recorder.code);
        assertEquals("HTTP 500", recorder.failure);
    }
}
