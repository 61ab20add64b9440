package com.duapps.search.internal.config;

/** One entry of the search bar's lists: a query from the history (type 0) or a suggestion (type 1). */
public class SearchRecord {
    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_SUGGESTION = 1;
    private final String query;
    private final int type;

    public SearchRecord(String query, int type) {
        this.query = query;
        this.type = type;
    }

    public String getQuery() {
        return query;
    }

    public String getText() {
        return query;
    }

    public String getContent() {
        return query;
    }

    public int getType() {
        return type;
    }
}
