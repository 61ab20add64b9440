package com.duapps.recommdownload;

import org.json.JSONObject;

/** One recommended app: package, texts and icon. */
public class RecommendAd {
    public String pkgName;
    public String title;
    public String description;
    public String buttonText;
    public String iconUrl;
    public String downloadUrl;

    static RecommendAd parse(JSONObject o) {
        String pkg = o.optString("pkg", null);
        if (pkg == null) {
            return null;
        }
        RecommendAd ad = new RecommendAd();
        ad.pkgName = pkg;
        ad.title = o.optString("title", pkg);
        ad.description = o.optString("desc", "");
        ad.buttonText = o.optString("btn", "");
        ad.iconUrl = o.optString("icon", null);
        ad.downloadUrl = o.optString("url", null);
        return ad;
    }
}
