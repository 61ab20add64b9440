package com.daldato.library;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A loopback HTTP server for the tests: answers every path with one status and body, and keeps the request bodies. */
public class LocalServer {
    public final HttpServer server;
    public volatile int status = 200;
    public volatile byte[] body = new byte[0];
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    public LocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
            received.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] b = body;
            exchange.sendResponseHeaders(status, status == 200 ? b.length : -1);
            if (status == 200) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(b);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
