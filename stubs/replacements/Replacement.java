/*
 * The base of each replacement server in this folder (not part of the app): reads a request, hands it to answer(),
 * sends what that returns; data() opens the replacement's data files, log() appends to its log file.
 */
package replacements;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Replacement implements HttpHandler {
    /** One request: its path, decoded query parameters and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: the status, and the body (null: none). */
    public static class Answer {
        public final int status;
        public final byte[] body;

        public Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public Answer(int status, String body) {
            this(status, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        }
    }

    protected final File data;

    protected Replacement(File data) {
        this.data = data;
    }

    protected abstract Answer answer(Request request) throws Exception;

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = answer(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), exchange.getRequestBody().readAllBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500, (byte[]) null);
        }
        byte[] body = answer.body;
        exchange.sendResponseHeaders(answer.status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** A data file of this replacement's, under the data folder. */
    protected File data(String name) {
        return new File(data, name);
    }

    /** A data file's text, or null where there is none. */
    protected String read(String name) throws IOException {
        File file = data(name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Appends one line to the log file of that name (data/log/NAME.log). */
    protected synchronized void log(String name, String line) throws IOException {
        File file = new File(data, "log/" + name + ".log");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            out.write(line.replace('\n', ' ') + "\n");
        }
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
