package com.duapps.ad.internal.parse;

/**
 * The outcome of resolving an ad's click URL ahead of the click: its type and the final URL.
 */
public class ParseResult {
    public int type;
    public String url;

    public ParseResult(int type) {
        this.type = type;
    }
}
