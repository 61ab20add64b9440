package com.baidu.security.engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** An AVP server on 127.0.0.1 for tests: one handler per path, bodies in the Java cipher. */
public class LocalAvpServer {
    public interface Reply {
        byte[] answer(String query, byte[] body) throws Exception;
    }

    private final HttpServer server;

    public LocalAvpServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String path, final Reply reply) {
        server.createContext("/" + path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    byte[] out = reply.answer(exchange.getRequestURI().getQuery(), read(exchange.getRequestBody()));
                    exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
                    if (out != null) {
                        OutputStream os = exchange.getResponseBody();
                        os.write(out);
                        os.close();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** A cloud verdict: a level-4 Trojan.Test. */
    public static final String TROJAN = "{\"level\":4,\"signatures\":[{\"name\":\"Trojan.Test\",\"rating\":4}]}";
    /** A cloud verdict: safe. */
    public static final String SAFE = "{\"level\":1}";

    /**
     * The cloud scan: each md5 asked gets its verdict from verdicts, else otherwise (null: it is left out of the
     * results, as a file that the cloud does not know). Returns the md5s asked.
     */
    public List<String> onCloudScan(final Map<String, String> verdicts, final String otherwise) {
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        on("v1/security/cloudscan", new Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                JSONObject request = new JSONObject(open(body));
                JSONObject results = new JSONObject();
                for (Iterator<String> it = request.keys(); it.hasNext(); ) {
                    JSONArray apps = request.getJSONArray(it.next());
                    for (int i = 0; i < apps.length(); i++) {
                        String md5 = apps.getJSONArray(i).getString(1);
                        asked.add(md5);
                        String verdict = verdicts.containsKey(md5) ? verdicts.get(md5) : otherwise;
                        if (verdict != null) {
                            results.put(md5, new JSONObject(verdict));
                        }
                    }
                }
                return seal(new JSONObject().put("results", results).toString());
            }
        });
        return asked;
    }

    public void stop() {
        server.stop(0);
    }

    /** A file to scan: the content, in dir; returns its path. */
    public static String write(File dir, String name, String content) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file.getAbsolutePath();
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int r;
        while ((r = in.read(buffer)) != -1) {
            out.write(buffer, 0, r);
        }
        return out.toByteArray();
    }

    /** The Java algorithm's cipher: AES/ECB with md5(secret) as key. */
    public static byte[] cipher(int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("YOUR_APP_SECRET".getBytes("UTF-8")), "AES"));
        return c.doFinal(data);
    }

    /** A request body: deciphered and gunzipped. */
    public static String open(byte[] body) throws Exception {
        return new String(read(new GZIPInputStream(new java.io.ByteArrayInputStream(cipher(Cipher.DECRYPT_MODE, body)))), "UTF-8");
    }

    public static byte[] seal(String json) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, json.getBytes("UTF-8"));
    }
}
