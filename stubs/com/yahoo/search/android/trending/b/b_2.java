// Stand-in for the request settings builder of the Yahoo Search trending SDK (obfuscated name): app id, type,
// item count, icon size and keyword; a() gives the finished settings.
package com.yahoo.search.android.trending.b;

public class b_2 {
    public final String appId;
    public final String type;
    public int count = 10;
    public int iconWidth;
    public int iconHeight;
    public String keyword;

    public b_2(String appId, String type) {
        this.appId = appId;
        this.type = type;
    }

    public b_2 a(int count) {
        this.count = count;
        return this;
    }

    public b_2 a(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        return this;
    }

    public b_2 a(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public b_2 a() {
        return this;
    }
}
