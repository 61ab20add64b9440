package com.duapps.antivirus.base;

import java.util.Map;

/**
 * Replaces each placeholder between the given delimiters with its value from a map.
 */
final class PlaceholderFiller {
    private final TagReplacer replacer;

    PlaceholderFiller(String begin, String end) {
        replacer = new TagReplacer(begin, end);
    }

    String fill(String content, Map<String, String> values) {
        return replacer.replaceTagsFromMap(content, values);
    }
}
