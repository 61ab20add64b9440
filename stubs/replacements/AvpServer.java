/*
 * Replacement (not part of the app) for the AV engine's security server (avp_config.properties' domain_all, setting
 * avp.server), under /avp/:
 * - v1/security/cloudscan, v1/security/virusinfo: bodies gzipped and ciphered as the engine's Java algorithm does
 *   (AES/ECB, the MD5 of the app secret as key), the query's sign checked (MD5 of app key, timestamp, body and secret;
 *   403 where it does not match); key and secret in data/avp/avp.properties. The scan gives each file of the batch
 *   its level and signatures from data/avp/threats.tsv, matched by its package, its MD5 or its SHA-1 (unknown: level
 *   0); virusinfo gives each asked threat name's description from the same file.
 * - v1/security/policy: data/avp/policy.json.
 * - v1/security/acslib?version=V: the library of data/avp/acslib.properties (version, its MD5 computed from the file)
 *   where its version is above V, else {}; the file itself under /avp/lib/.
 * - v1/security/samplewanted: of the posted samples, those whose MD5 or threat name data/avp/samplewanted.txt lists;
 *   v1/security/sampleupload?name=: the posted file is stored under data/log/samples.
 * Each request is logged to data/log/avp.log.
 */
package replacements;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AvpServer extends Replacement {
    public AvpServer(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        String path = request.path.substring("/avp/".length());
        log("avp", path + " " + request.query);
        switch (path) {
            case "v1/security/cloudscan":
            case "v1/security/virusinfo":
                Properties keys = properties("avp/avp.properties");
                String secret = keys.getProperty("secret");
                String body = new String(new GZIPInputStream(new ByteArrayInputStream(
                        cipher(Cipher.DECRYPT_MODE, secret, request.body))).readAllBytes(), StandardCharsets.UTF_8);
                if (!hex("MD5", (keys.getProperty("appkey") + request.query.get("timestamp") + body + secret)
                        .getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(request.query.get("sign"))) {
                    return new Answer(403, (byte[]) null);
                }
                JSONObject reply = path.endsWith("cloudscan") ? scan(new JSONObject(body))
                        : describe(new JSONObject(body).getJSONArray("names"));
                return new Answer(200, cipher(Cipher.ENCRYPT_MODE, secret, reply.toString().getBytes(StandardCharsets.UTF_8)));
            case "v1/security/policy":
                return new Answer(200, read("avp/policy.json"));
            case "v1/security/acslib":
                Properties lib = properties("avp/acslib.properties");
                String version = lib.getProperty("version");
                if (compare(version, request.query.getOrDefault("version", "")) <= 0) {
                    return new Answer(200, "{}");
                }
                File file = data("avp/" + lib.getProperty("file"));
                return new Answer(200, new JSONObject().put("version", version).put("url", "lib/" + file.getName())
                        .put("md5", hex("MD5", Files.readAllBytes(file.toPath()))).toString());
            case "v1/security/samplewanted":
                List<String> listed = Files.readAllLines(data("avp/samplewanted.txt").toPath());
                JSONArray samples = new JSONArray(request.text());
                JSONArray wanted = new JSONArray();
                for (int i = 0; i < samples.length(); i++) {
                    JSONObject sample = samples.getJSONObject(i);
                    JSONArray names = sample.optJSONArray("names");
                    boolean named = false;
                    for (int n = 0; names != null && n < names.length(); n++) {
                        named |= listed.contains(names.getString(n));
                    }
                    if (named || listed.contains(sample.getString("md5"))) {
                        wanted.put(sample.getString("md5"));
                    }
                }
                return new Answer(200, new JSONObject().put("wanted", wanted).toString());
            case "v1/security/sampleupload":
                File sample = new File(data, "log/samples/" + new File(request.query.get("name")).getName());
                sample.getParentFile().mkdirs();
                Files.write(sample.toPath(), request.body);
                log("samples", request.query + " " + request.body.length + " bytes");
                return new Answer(200, "{}");
            default:
                File served = data("avp/" + new File(path).getName());
                return path.startsWith("lib/") && served.isFile() ? new Answer(200, Files.readAllBytes(served.toPath()))
                        : new Answer(404, (byte[]) null);
        }
    }

    /** The verdict of each file of the batch: {sha1: [[package (Base64), md5, versionCode, type, source], ...]}. */
    private JSONObject scan(JSONObject batch) throws Exception {
        List<String[]> threats = threats();
        JSONObject results = new JSONObject();
        for (Iterator<String> it = batch.keys(); it.hasNext(); ) {
            String sha1 = it.next();
            JSONArray files = batch.getJSONArray(sha1);
            for (int i = 0; i < files.length(); i++) {
                String pkg = new String(Base64.getUrlDecoder().decode(files.getJSONArray(i).getString(0)),
                        StandardCharsets.UTF_8);
                String md5 = files.getJSONArray(i).getString(1);
                JSONObject verdict = new JSONObject().put("level", 0);
                JSONArray signatures = new JSONArray();
                for (String[] threat : threats) {
                    if (threat[0].equals(pkg) || threat[0].equalsIgnoreCase(md5) || threat[0].equalsIgnoreCase(sha1)) {
                        int level = Integer.parseInt(threat[1]);
                        verdict.put("level", Math.max(level, verdict.getInt("level")));
                        if (threat.length > 2 && !threat[2].isEmpty()) {
                            signatures.put(new JSONObject().put("name", threat[2]).put("rating", level));
                        }
                    }
                }
                results.put(md5, signatures.length() > 0 ? verdict.put("signatures", signatures) : verdict);
            }
        }
        return new JSONObject().put("results", results);
    }

    /** The description of each asked threat name that the list holds. */
    private JSONObject describe(JSONArray names) throws Exception {
        JSONArray described = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            for (String[] threat : threats()) {
                if (threat.length > 3 && threat[2].equals(names.getString(i))) {
                    described.put(new JSONObject().put("name", threat[2]).put("description", threat[3]));
                    break;
                }
            }
        }
        return new JSONObject().put("threats", described);
    }

    /** The rows of threats.tsv (package, MD5 or SHA-1; level; threat name; description), comments left out. */
    private List<String[]> threats() throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data("avp/threats.tsv").toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private Properties properties(String name) throws Exception {
        Properties properties = new Properties();
        try (FileReader in = new FileReader(data(name))) {
            properties.load(in);
        }
        return properties;
    }

    /** Compares dotted versions number by number; "" is below any. */
    static int compare(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static byte[] cipher(int mode, String secret, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(secret.getBytes(StandardCharsets.UTF_8)), "AES"));
        return cipher.doFinal(data);
    }

    private static String hex(String algorithm, byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance(algorithm).digest(data)));
    }
}
