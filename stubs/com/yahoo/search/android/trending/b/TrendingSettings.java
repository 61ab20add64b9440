// Stand-in for the request settings builder of the Yahoo Search trending SDK (named from its use): app id, type,
// item count, icon size and keyword; build() gives the finished settings.
package com.yahoo.search.android.trending.b;

public class TrendingSettings {
    public final String appId;
    public final String type;
    public int count = 10;
    public int iconWidth;
    public int iconHeight;
    public String keyword;

    public TrendingSettings(String appId, String type) {
        this.appId = appId;
        this.type = type;
    }

    public TrendingSettings setCount(int count) {
        this.count = count;
        return this;
    }

    public TrendingSettings setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        return this;
    }

    public TrendingSettings setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public TrendingSettings build() {
        return this;
    }
}
