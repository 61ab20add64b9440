/*
 * Replacement of the trash cloud (not part of the app; setting trash.cloud.server, api.trashcloud.example in the
 * sources): gc/updateDB answers the rules of data/trash/rules.txt newer than the app's, gc/updatePath the rules of the
 * ids asked, gc/getUnknownPath the rules that may name the unknown folders. The paths asked are sealed with the RSA key
 * that the app holds, whose private half no one has, so every rule is answered and the app keeps those whose folder it
 * has. Answers go in CloudPathApi's cipher: AES, keyed by the MD5 of the install's token (tk=), Base64.
 */
package replacements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrashCloud extends Replacement {
    public TrashCloud(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        String token = request.query.get("tk");
        if (token == null) {
            return new Answer(400, "no token (tk=)");
        }
        JSONArray items = new JSONArray();
        String text = read("trash/rules.txt");
        for (String line : text == null ? new String[0] : text.split("\n")) {
            String[] rule = line.split("\\|", -1);
            if (line.startsWith("#") || rule.length != 7) {
                continue;
            }
            long utime = Long.parseLong(rule[6].trim());
            if (request.path.endsWith("/updateDB") && utime <= new JSONObject(request.text()).optLong("utime")) {
                continue;
            }
            if (request.path.endsWith("/updatePath") && !asked(request.text(), rule[0], utime)) {
                continue;
            }
            // kind "cache": the trash of an installed app; "leftover": what an uninstalled app left
            boolean leftover = rule[4].equals("leftover");
            items.put(new JSONObject().put("id", rule[0]).put("type", 0).put("path", rule[1]).put("utime", utime)
                    .put("desc", rule[5]).put("local_desc", rule[5]).put("lid", 1)
                    .put("inst_desc", rule[3] + " cache").put("inst_sugg", leftover ? -1 : 1)
                    .put("unin_desc", rule[3] + " leftovers").put("unin_sugg", leftover ? 1 : -1)
                    .put("apps", new JSONArray().put(new JSONObject().put("pkg", rule[2]).put("name", rule[3]))));
        }
        log("trashcloud", request.path + ": " + items.length() + " rules");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(token.getBytes(StandardCharsets.UTF_8)), "AES"));
        return new Answer(200, Base64.getEncoder().encodeToString(cipher.doFinal(items.toString()
                .getBytes(StandardCharsets.UTF_8))));
    }

    /** Whether the app's pending records ([{id, utime}]) ask for this rule and hold an older one. */
    private static boolean asked(String body, String id, long utime) throws Exception {
        JSONArray records = new JSONArray(body);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).optString("id").equals(id) && records.getJSONObject(i).optLong("utime") < utime) {
                return true;
            }
        }
        return false;
    }
}
