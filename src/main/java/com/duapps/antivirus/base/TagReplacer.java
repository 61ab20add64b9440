package com.duapps.antivirus.base;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>TagReplacer</code> replaces tags from given string
 */
public class TagReplacer {
    private Pattern pattern;

    public TagReplacer(final String tagBegin, final String tagEnd) {
        // Delimiters are quoted so regex characters in them match literally; the lazy group stops
        // at the first end tag, e.g. "{{a}}{{b}}" with "{{" and "}}" yields tags "a" and "b".
        pattern = Pattern.compile(Pattern.quote(tagBegin) + "(.*?)" + Pattern.quote(tagEnd));
    }

    /**
     * Replace tag from the given content with {@link TokenResolver#resolve(String)}.
     * 
     * @param content the content to replace
     * @param resolver the resolver to resolve tags
     * @return the resolved content
     */
    public String replaceTags(final CharSequence content, final TokenResolver resolver) {
        final StringBuilder builder = new StringBuilder();
        final Matcher matcher = pattern.matcher(content);
        int lastIndex = 0;
        // Searching resumes after the last match, so replacement text is never scanned again.
        while (lastIndex < content.length() && matcher.find(lastIndex)) {
            builder.append(content.subSequence(lastIndex, matcher.start()));
            String repl = resolver.resolve(matcher.group(1));
            // Unresolved tags are kept verbatim, delimiters included.
            if (repl == null) {
                repl = matcher.group();
            }
            builder.append(repl);
            lastIndex = matcher.end();
        }
        builder.append(content.subSequence(lastIndex, content.length()));
        return builder.toString();
    }

    /**
     * Replace tags with a map
     * 
     * @param content the source content
     * @param tagValues the map of tag values
     * @return the string with tags replaced
     */
    public String replaceTagsFromMap(final String content, final Map<String, String> tagValues) {
        return replaceTags(content, new MapResolver(tagValues));
    }

}
