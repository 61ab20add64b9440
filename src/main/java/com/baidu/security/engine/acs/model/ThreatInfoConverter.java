package com.baidu.security.engine.acs.model;

import com.baidu.security.acs.ThreatInfo;
import com.baidu.security.engine.acs.update.MatchRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the native engine's ThreatInfo codes into a MatchRule with readable names. The code
 * tables come from the engine (ThreatInfo.getDescription); reset() drops them after the engine is
 * initialised again.
 */
public class ThreatInfoConverter {

    private static final String[][] DEFAULTS = {
            {"Info", "Clean", "LowRisk", "HighRisk", "Malicious"},
            {"Bookmark", "Location", "SMS", "Audio/Video", "Contact", "Calendar", "Identity"},
            {"Privacy", "Payment", "Remote", "Spread", "Expense", "System", "Fraud", "Rogue"},
            {"BannerAd", "OfferWallAd", "PopAd", "NotificationAd", "ShortcutAd", "VideoAd"},
            {"Modify homepage or bookmark", "Leak phone number", "Write Spam SMS to inbox",
                    "Download apps silently", "Popup banner ads", "Popup ads window", "Popup offerwall ads",
                    "Download apps when you click ads", "Collect your GPS location", "Leak device info",
                    "Push notification ad", "Create shortcut", "Popup video ads"}};

    private static String[][] tables;

    public static synchronized void reset() {
        tables = null;
    }

    private static synchronized String[] table(int category) {
        if (tables == null) {
            tables = new String[DEFAULTS.length][];
            for (int i = 0; i < DEFAULTS.length; i++) {
                String[] t = null;
                try {
                    t = ThreatInfo.getDescription(i);
                } catch (Throwable e) {
                    // no native tables
                }
                tables[i] = (t == null || t.length == 0) ? DEFAULTS[i] : t;
            }
        }
        return tables[category];
    }

    private static List<String> names(int category, int[] codes) {
        if (codes == null) {
            return null;
        }
        String[] table = table(category);
        List<String> list = new ArrayList<String>();
        for (int code : codes) {
            if (code >= 0 && code < table.length) {
                list.add(table[code]);
            }
        }
        return list;
    }

    public static MatchRule convert(ThreatInfo info) {
        MatchRule rule = new MatchRule();
        rule.setName(info.name);
        rule.setRating(info.rating);
        rule.setPrivacies(names(1, info.privacies));
        rule.setRisks(names(2, info.risks));
        rule.setStyles(names(3, info.styles));
        rule.setActions(names(4, info.actions));
        rule.setBehaviors(names(4, info.behaviors));
        return rule;
    }
}
