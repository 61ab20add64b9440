/*
 * Resolves a tag by map lookup. An absent tag gives null, so TagReplacer keeps it as written.
 */
package com.duapps.antivirus.base;

import java.util.Map;

public class MapResolver implements TokenResolver {

    private Map<String, String> values;

    public MapResolver(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public String resolve(String tag) {
        return values.get(tag);
    }

}
