/*
 * Turns two JSON strings into lookup tables for a scanner: a white list of three string lists and
 * a black list of three maps from a file hash, package name or certificate hash to a ready
 * FileScanResult. The constructor parses the white list and then the black list; either builder
 * leaves its field null when the input cannot be parsed or yields nothing, so readers must check
 * both fields. Black-list parsing runs in two passes: first the "virus_desc" entries become
 * ThreatDes objects keyed by name, then each "virus_data" entry looks its names up there and is
 * converted through appInfoToResult.
 */
package com.baidu.security.scansdk.model;

import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.PrivacyType;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.RiskGrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class BlackWhiteList {
    public BlackList blackList;
    public WhiteList whiteList;

    // Both arguments are JSON text; malformed text yields a null field rather than an exception.
    public BlackWhiteList(String whiteList, String blackList) {
        buildWhiteList(whiteList);
        buildBlackList(blackList);
    }

    private void buildBlackList(String allBlackList) {
        JSONObject blackObj;
        try {
            blackObj = new JSONObject(allBlackList);
        } catch (Exception e) {
            this.blackList = null;
            return;
        }
        JSONArray virusData;
        JSONArray virusDesc;
        try {
            virusData = blackObj.getJSONArray("virus_data");
            virusDesc = blackObj.getJSONArray("virus_desc");
        } catch (JSONException e) {
            this.blackList = null;
            return;
        }
        // Without descriptions no entry could carry threat details, so the black list is dropped
        // before any data entry is read.
        if (virusDesc == null || virusDesc.length() <= 0) {
            this.blackList = null;
            return;
        }
        Map<String, ThreatDes> descMap = new HashMap<>();
        // Each description needs a "name" and a numeric "rating"; one that lacks either, or fails
        // anywhere else, is skipped by the outer catch, while "privacy", "risk" and "description"
        // are optional.
        for (int i = 0; i < virusDesc.length(); i++) {
            try {
                JSONObject virusDes = virusDesc.getJSONObject(i);
                ThreatDes btDes = new ThreatDes();
                btDes.name = virusDes.getString("name");
                // A rating of 4, 3 or 2 becomes "Malicious", "HighRisk" or "LowRisk"; any other
                // number leaves rating null, and a non-number throws and skips the whole
                // description.
                btDes.rating = pauseRating(Integer.parseInt(virusDes.getString("rating")));
                JSONArray privacy = null;

                try {
                    privacy = virusDes.getJSONArray("privacy");
                } catch (JSONException e) {
                }
                if (privacy != null && privacy.length() > 0) {
                    List<String> encrypInfo = new ArrayList<>();
                    for (int k = 0; k < privacy.length(); k++) {
                        encrypInfo.add(privacy.getString(k));
                    }
                    btDes.privacy = encrypInfo;
                }
                JSONArray risk = null;
                try {
                    risk = virusDes.getJSONArray("risk");
                } catch (JSONException e) {
                }
                if (risk != null && risk.length() > 0) {
                    List<String> riskInfo = new ArrayList<>();
                    for (int k = 0; k < risk.length(); k++) {
                        riskInfo.add(risk.getString(k));
                    }
                    btDes.risk = riskInfo;
                }
                try {
                    btDes.description = virusDes.getString("description");
                } catch (JSONException e) {
                }
                // Keyed by name, so a later description with the same name replaces the earlier
                // one.
                descMap.put(btDes.name, btDes);
            } catch (Exception e) {
            }
        }
        // Reached with an empty map when every description was skipped; then, or with no data
        // entries, the black list stays null.
        if (descMap == null || descMap.size() <= 0 || virusData == null || virusData.length() <= 0) {
            this.blackList = null;
            return;
        }
        Map<String, FileScanResult> sf = new HashMap<>();
        Map<String, FileScanResult> pkg = new HashMap<>();
        Map<String, FileScanResult> cer = new HashMap<>();
        for (int i = 0; i < virusData.length(); i++) {
            JSONObject virusInfo;
            try {
                virusInfo = virusData.getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            try {
                // An entry whose "level" is missing or not an integer is skipped entirely.
                appInfo.appLevel = Integer.valueOf(virusInfo.getString("level")).intValue();
            } catch (Exception e) {
                continue;
            }
            JSONArray virusNames;
            try {
                virusNames = virusInfo.getJSONArray("names");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            // An entry with an empty "names" array is stored under no key; names without a
            // matching description are dropped, so an entry can still be stored with no threat
            // details.
            if (virusNames != null && virusNames.length() > 0) {
                appInfo.malwareNames = new ArrayList();
                appInfo.malwareList = new ArrayList();
                for (int j = 0; j < virusNames.length(); j++) {
                    try {
                        ThreatDes threatDes = (ThreatDes) descMap.get(virusNames.getString(j));
                        if (threatDes != null) {
                            appInfo.malwareList.add(threatDes);
                            appInfo.malwareNames.add(threatDes.name);
                        }
                    } catch (JSONException e) {
                    }
                }
                String sf_md5 = null;
                try {
                    sf_md5 = virusInfo.getString("sf_md5");
                } catch (JSONException e) {
                }
                if (sf_md5 != null) {
                    // appInfoToResult runs once per key, so the three maps hold separate
                    // FileScanResult objects for the same entry; a key seen again in a later entry
                    // overwrites the earlier result.
                    sf.put(sf_md5, appInfoToResult(appInfo));
                }
                String pkg_name = null;
                try {
                    pkg_name = virusInfo.getString("pkg_name");
                } catch (JSONException e) {
                }
                if (pkg_name != null) {
                    pkg.put(pkg_name, appInfoToResult(appInfo));
                }
                String cert_md5 = null;
                try {
                    cert_md5 = virusInfo.getString("cert_md5");
                } catch (JSONException e) {
                }
                if (cert_md5 != null) {
                    cer.put(cert_md5, appInfoToResult(appInfo));
                }
            }
        }
        // If every map is empty the field keeps its default null, so a BlackList built here has at
        // least one entry in some map.
        if (sf.size() > 0 || pkg.size() > 0 || cer.size() > 0) {
            this.blackList = new BlackList();
            this.blackList.sfMap = sf;
            this.blackList.pkgMap = pkg;
            this.blackList.certMap = cer;
        }
    }

    // Builds a result with apkPath as its path (buildBlackList never sets it, so null), result
    // code 1 and no JSON, graded from the int level: 4, 3, 2, 1 give MALICIOUS, HIGH_RISK,
    // LOW_RISK, SAFE and other values UNKNOWN. Each threat's own grade goes through the String
    // overload instead, so a description whose rating was left null ends up SAFE.
    private FileScanResult appInfoToResult(AppInfo appInfo) {
        FileScanResult result = new FileScanResult(appInfo.apkPath, 1, null);
        result.riskGrade = ratingToEnum(appInfo.appLevel);
        for (ThreatDes des : (List<ThreatDes>) appInfo.malwareList) {
            if (result.threatInfos == null) {
                result.threatInfos = new ArrayList();
            }
            FileScanResultThreatInfo threatInfo = new FileScanResultThreatInfo();
            threatInfo.name = des.name;
            threatInfo.rating = ratingToEnum(des.rating);
            threatInfo.description = des.description;
            if (threatInfo.privacies == null) {
                threatInfo.privacies = new ArrayList();
            }
            if (threatInfo.risks == null) {
                threatInfo.risks = new ArrayList();
            }
            // des.privacy and des.risk stay unset when the JSON had no such array, in which case
            // these loops go over an empty list instead.
            for (String privacy : (List<String>) (des.privacy != null ? des.privacy : new ArrayList())) {
                // Unknown strings map to null; the contains test lets at most one null, and no
                // duplicate enum value, into the list.
                PrivacyType type = prevacyToEnum(privacy);
                if (!threatInfo.privacies.contains(type)) {
                    threatInfo.privacies.add(type);
                }
            }
            for (String risk : (List<String>) (des.risk != null ? des.risk : new ArrayList())) {
                Risk r = riskToEnum(risk);
                if (!threatInfo.risks.contains(r)) {
                    threatInfo.risks.add(r);
                }
            }
            result.threatInfos.add(threatInfo);
        }
        return result;
    }

    // Maps the numeric description rating to the words the String ratingToEnum accepts: 3 gives
    // "HighRisk" and later HIGH_RISK, while 1, 0 or 5 give null, which that method grades SAFE.
    private String pauseRating(int rating) {
        return 4 == rating ? "Malicious" : 3 == rating ? "HighRisk" : 2 == rating ? "LowRisk" : null;
    }

    // Unlike the black list, a WhiteList object is created whenever the JSON object parses, even
    // if all three lists end up null; a missing or empty array gives a null list, and elements
    // that getString rejects are skipped.
    private void buildWhiteList(String allWhiteList) {
        JSONArray sf_md5;
        List<String> sfList;
        JSONArray pkg_name;
        List<String> pkgList;
        JSONArray cert_md5;
        try {
            JSONObject whiteObj = new JSONObject(allWhiteList);
            List<String> certList = null;
            try {
                sf_md5 = whiteObj.getJSONArray("sf_md5");
            } catch (JSONException e) {
                sf_md5 = null;
            }
            if (sf_md5 == null || sf_md5.length() <= 0) {
                sfList = null;
            } else {
                sfList = new ArrayList<>();
                for (int i = 0; i < sf_md5.length(); i++) {
                    try {
                        sfList.add(sf_md5.getString(i));
                    } catch (JSONException e) {
                    }
                }
            }
            try {
                pkg_name = whiteObj.getJSONArray("pkg_name");
            } catch (JSONException e) {
                pkg_name = null;
            }
            if (pkg_name == null || pkg_name.length() <= 0) {
                pkgList = null;
            } else {
                pkgList = new ArrayList<>();
                for (int i = 0; i < pkg_name.length(); i++) {
                    try {
                        pkgList.add(pkg_name.getString(i));
                    } catch (JSONException e) {
                    }
                }
            }
            try {
                cert_md5 = whiteObj.getJSONArray("cert_md5");
            } catch (JSONException e) {
                cert_md5 = null;
            }
            if (cert_md5 != null) {
                if (cert_md5.length() > 0) {
                    certList = new ArrayList<>();
                    for (int i = 0; i < cert_md5.length(); i++) {
                        try {
                            certList.add(cert_md5.getString(i));
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            this.whiteList = new WhiteList();
            this.whiteList.sfStrings = sfList;
            this.whiteList.pkgStrings = pkgList;
            this.whiteList.certStrings = certList;
        } catch (Exception e) {
            this.whiteList = null;
        }
    }

    // Case-insensitive match of a privacy name to PrivacyType; any other string, including null,
    // yields null.
    private PrivacyType prevacyToEnum(String prevacy) {
        if ("BookMark".equalsIgnoreCase(prevacy)) {
            return PrivacyType.BOOK_MARK;
        }
        if ("Location".equalsIgnoreCase(prevacy)) {
            return PrivacyType.LOCATION;
        }
        if ("SMS".equalsIgnoreCase(prevacy)) {
            return PrivacyType.SMS;
        }
        if ("Audio/Video".equalsIgnoreCase(prevacy)) {
            return PrivacyType.AUDIO_VIDEO;
        }
        if ("Contact".equalsIgnoreCase(prevacy)) {
            return PrivacyType.CONTACT;
        }
        if ("Calendar".equalsIgnoreCase(prevacy)) {
            return PrivacyType.CALENDAR;
        }
        if ("Identity".equalsIgnoreCase(prevacy)) {
            return PrivacyType.IDENTITY;
        }
        return null;
    }

    // Same pattern for risk names: case-insensitive, with null for anything unmatched.
    private Risk riskToEnum(String risk) {
        if ("Privacy".equalsIgnoreCase(risk)) {
            return Risk.PRIVACY;
        }
        if ("Payment".equalsIgnoreCase(risk)) {
            return Risk.PAYMENT;
        }
        if ("Remote".equalsIgnoreCase(risk)) {
            return Risk.REMOTE;
        }
        if ("Spread".equalsIgnoreCase(risk)) {
            return Risk.SPREAD;
        }
        if ("Expense".equalsIgnoreCase(risk)) {
            return Risk.EXPENSE;
        }
        if ("System".equalsIgnoreCase(risk)) {
            return Risk.SYSTEM;
        }
        if ("Fraud".equalsIgnoreCase(risk)) {
            return Risk.FRAUD;
        }
        if ("Rogue".equalsIgnoreCase(risk)) {
            return Risk.ROGUE;
        }
        return null;
    }

    // Used for an entry's level; unmatched values give UNKNOWN, not SAFE.
    private RiskGrade ratingToEnum(int rating) {
        return 4 == rating ? RiskGrade.MALICIOUS : 3 == rating ? RiskGrade.HIGH_RISK : 2 == rating ? RiskGrade.LOW_RISK : 1 == rating ? RiskGrade.SAFE : RiskGrade.UNKNOWN;
    }

    // Public and static; compares case-insensitively and falls back to SAFE for any other text,
    // including null, where the int overload would give UNKNOWN.
    public static RiskGrade ratingToEnum(String rating) {
        return "Malicious".equalsIgnoreCase(rating) ? RiskGrade.MALICIOUS : "HighRisk".equalsIgnoreCase(rating) ? RiskGrade.HIGH_RISK : "LowRisk".equalsIgnoreCase(rating) ? RiskGrade.LOW_RISK : RiskGrade.SAFE;
    }
}
