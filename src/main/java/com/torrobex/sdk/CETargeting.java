/*
 * Holds one targeting value and flattens keyed groups of values into "key:value" strings.
 */
package com.torrobex.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Input values are not truncated.
 */
public class CETargeting {
    private String value;

    public void equal(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for a null map; otherwise it follows the map's key order, e.g. {a:[x], b:[x,y]}
     * gives [a:x, b:y].
     */
    protected static List<String> buildTargetingList(Map<String, List<CETargeting>> targets) {
        List<String> result = targets == null ? null : new ArrayList<String>();

        if (result != null) {
            HashSet<String> hashValue = new HashSet<String>();

            for(String key : targets.keySet()) {
                for (CETargeting each : targets.get(key)) {
                    String eachValue = each.getValue();

                    // duplicated values are skipped
                    if (eachValue != null && !hashValue.contains(eachValue)) {
                        result.add(key + ":" + eachValue);
                        // The seen-set spans all keys, so a value taken under one key is dropped
                        // under every later key.
                        hashValue.add(eachValue);
                    }
                }
            }
        }

        return result;
    }
}
