/*
 * Replacement of the caller-ID SDK's number server (not part of the app), which the sources name only as
 * https://lookup.example (SdkUrlBuilder.lookupServer), and of the whosdk's lookup address (LookupRequest.serverUrl).
 * A number is looked up in data/caller/directory.txt; reports of spam or not spam are kept in data/log/caller-reports.log
 * and change the number's type and tag from then on; the rings and dials that the SDK reports go to caller-calls.log.
 */
package replacements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CallerLookup extends Replacement {
    public CallerLookup(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        if (request.path.startsWith("/whosdk/lookup")) {
            // the whosdk's form: the entry's fields in plain JSON; no "number" where the directory has none
            String[] entry = find(request.query.get("number"));
            return new Answer(200, entry == null ? "{}" : json(request.query.get("number"), entry));
        }
        String key = key(request.query.get("form"));
        String number = des(key, Cipher.DECRYPT_MODE, request.query.get("sc"));
        if (request.path.startsWith("/rensaza/report")) {
            log("caller-reports", number + "\t" + request.query.get("type") + "\t" + request.query.get("tag"));
            return new Answer(200, "{\"status\":{\"code\":0}}");
        }
        if (request.query.containsKey("lol")) {
            log("caller-calls", number + (request.query.get("lol").equals("1") ? " rang" : " was dialled")
                    + ", contact " + request.query.get("mc") + ", blocked " + request.query.get("wow"));
        }
        String[] entry = find(number);
        if (entry == null) {
            // RensaZaApi takes any status but 0 for a number that the server does not know
            return new Answer(200, "{\"status\":{\"code\":1}}");
        }
        return new Answer(200, "{\"status\":{\"code\":0},\"data\":\"" + des(key, Cipher.ENCRYPT_MODE, json(number, entry))
                + "\"}");
    }

    /** The entry of the directory whose number ends in the digits asked (number, name, tag, location, carrier,
     * type), with the type and tag of the last report of that number; null for none. */
    String[] find(String number) throws Exception {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        String directory = read("caller/directory.txt");
        if (digits.length() < 5 || directory == null) {
            return null;
        }
        String[] found = null;
        for (String line : directory.split("\n")) {
            String[] entry = line.split("\\|", -1);
            if (!line.startsWith("#") && entry.length == 6 && entry[0].replaceAll("[^0-9]", "").endsWith(digits)) {
                found = entry;
            }
        }
        File reports = data("log/caller-reports.log");
        if (found != null && reports.isFile()) {
            for (String line : Files.readAllLines(reports.toPath(), StandardCharsets.UTF_8)) {
                String[] report = line.split("\t", -1);
                if (report.length == 3 && report[0].replaceAll("[^0-9]", "").endsWith(digits)) {
                    found[5] = report[1];
                    found[2] = report[1].equals("0") ? "" : report[2];
                }
            }
        }
        return found;
    }

    static String json(String number, String[] entry) {
        return "{\"number\":\"" + number + "\",\"e164\":\"" + entry[0] + "\",\"title\":\"" + entry[1] + "\",\"tag\":\""
                + entry[2] + "\",\"loc\":\"" + entry[3] + "\",\"carrier\":\"" + entry[4] + "\",\"type\":" + entry[5] + "}";
    }

    /** The DES key as the app derives it: the first 8 hex digits of md5(package + version code + licence). The app
     * carries no app_license, so the text ends in the "null" that reading the missing meta-data gives. */
    String key(String pkg) throws Exception {
        Properties app = new Properties();
        app.load(new java.io.StringReader(read("caller/app.properties")));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((pkg + app.getProperty("versionCode") + null)
                .getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.substring(0, 8);
    }

    /** DES/ECB/PKCS5 over Base64, as app.util.DesCipher does. */
    static String des(String key, int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.DECRYPT_MODE) {
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        }
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
