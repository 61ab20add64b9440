package com.baidu.resultcard;

import android.content.Context;

import com.baidu.usertype.UserTypeProvider;

import org.json.JSONObject;

/**
 * Settings of the result-card SDK: what the app hands to ResultCardContext.init (context, debug,
 * server environment, sid, channel, user type), and the document type per sister package that the
 * server sends, one string per known package, each defaulting to "A" so a missing config or
 * missing key leaves the same value.
 */
public class ResultCardConfig {
    public Context context;
    public boolean debug;
    public String environment = "prod";
    public int sid;
    public int channelId;
    public UserTypeProvider userTypeProvider;

    public String photoWonderPackage = "A";
    public String optimizerPackage = "A";
    public String dxbsPackage = "A";
    public String cleanerPackage = "A";
    public String antivirusPackage = "A";
    public String popPackage = "A";

    public ResultCardConfig() {
    }

    public ResultCardConfig(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    /**
     * A null or absent "resultcard_document_type" object yields all defaults; json itself must not
     * be null.
     */
    public static ResultCardConfig parseDocument(JSONObject json) {
        JSONObject resultcardDocumentType = json.optJSONObject("resultcard_document_type");
        ResultCardConfig config = new ResultCardConfig();
        if (resultcardDocumentType != null) {
            // Keys are full package names; optString falls back to "A" when a key is absent.
            config.optimizerPackage = resultcardDocumentType.optString("com.daldato.optimizer.duplay", "A");
            config.dxbsPackage = resultcardDocumentType.optString("com.daldato.dxbs", "A");
            config.popPackage = resultcardDocumentType.optString("com.estrongs.android.pop", "A");
            config.photoWonderPackage = resultcardDocumentType.optString("cn.jingling.motu.photowonder",
                    "A");
            config.antivirusPackage = resultcardDocumentType.optString("com.duapps.antivirus", "A");
            config.cleanerPackage = resultcardDocumentType.optString("com.duapps.cleaner", "A");
        }
        return config;
    }
}
