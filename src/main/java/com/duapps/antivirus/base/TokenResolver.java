package com.duapps.antivirus.base;

/**
 * Returning null from resolve makes TagReplacer keep the tag exactly as written.
 */
public interface TokenResolver {
    /**
     * Return the true value of the tag
     * 
     * @param tag the tag without delimiters
     * @return the true value of the tag
     */
    String resolve(String tag);
}
