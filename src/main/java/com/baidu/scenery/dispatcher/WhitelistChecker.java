/*
 * Decides whether a scanner string is in a whitelist built lazily from a bundled string-array
 * resource and a JSON array string from DispatchHelper.getCloudConfig. The set is static and
 * shared, so entries gathered on the first call serve every later call.
 */
package com.baidu.scenery.dispatcher;

import android.content.Context;

import com.baidu.scenery.Id;
import com.baidu.scenery.helper.SceneryLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class WhitelistChecker {

    private static final boolean debugEnabled = SceneryLog.isEnabled();
    /** default whitelist plus cloud whitelist, loaded once on first use */
    private static final Set<String> whitelist = new HashSet<String>();

    public static boolean isWhitelisted(Context context, String scanner) {
        // Loading runs only while the set is empty, so if neither source yields an entry, both are
        // read again on the next call.
        if (whitelist.isEmpty()) {
            String[] targetArray = context.getResources().getStringArray(
                    Id.whiteapp_list);
            if (targetArray != null && targetArray.length > 0) {
                if (debugEnabled) {
                    SceneryLog.debug("scenery", "defaultConfig whitelist: ");
                    for (String s : targetArray) {
                        SceneryLog.debug("scenery", s + "\n");
                    }
                }
                // Entries present in both sources collapse into one in the set.
                whitelist.addAll(Arrays.asList(targetArray));
            }

            String whitelist_str = DispatchHelper.getCloudConfig(context);
            if (debugEnabled) {
                SceneryLog.debug("scenery", "cloudConfig whitelist: "
                        + whitelist_str);
            }
            // A malformed cloud string is only logged; resource entries and any cloud entries
            // parsed before the failure stay in the set.
            try {
                JSONArray jArray = new JSONArray(whitelist_str);
                for (int x = 0; x < jArray.length(); x++) {
                    whitelist.add(jArray.getString(x));
                }
            } catch (JSONException e) {
                if (debugEnabled) {
                    SceneryLog.debug("scenery", "whitelist: " + e.getMessage());
                }
            }
        }
        // Matching is exact and case-sensitive, by string equality.
        return whitelist.contains(scanner);
    }
}
