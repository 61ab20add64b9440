/*
 * Turns the integer codes in a native ThreatInfo into SDK values for one threatened file. init
 * fills five static lookup tables from ThreatInfo.getDescription, one per code kind, and falls
 * back to built-in string lists when the native side gives nothing. The constructor looks up each
 * code in its table and compares the resulting string with the constants below to choose a
 * RiskGrade, PrivacyType, Risk or Style value; action codes are kept as text. The tables are
 * shared by every instance, so init should run before any ThreatInfo is converted.
 */
package com.baidu.security.scansdk.model;

import com.baidu.security.acs.ThreatInfo;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains detailed information for threatened file.
 */
public class FileScanResultThreatInfo implements Serializable {

    /**
     * Lookup tables indexed by ThreatInfo codes. They stay null until init runs, and while null
     * every code counts as unmatched.
     */
    private static String[] sDescRating = null;
    private static String[] sDescPrivacy = null;
    private static String[] sDescRisk = null;
    private static String[] sDescStyle = null;
    private static String[] sDescAction = null;

    /**
     * Java serialization compares this value when reading an instance back, so it must stay fixed
     * while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1662291241342080330L;

    //SECURITY_LEVEL_info常量可以用来作为木马安全级别
    public static final String SECURITY_LEVEL_LOW_RISK = "LowRisk";
    public static final String SECURITY_LEVEL_HIGH_RISK = "HighRisk";
    public static final String SECURITY_LEVEL_MALICIOUS = "Malicious";

    //RISK info常量，可以用来作为细分的类型
    public static final String RISK_FRAUD = "Fraud";
    public static final String RISK_EXPENSE = "Expense";
    public static final String RISK_PAYMENT = "Payment";
    public static final String RISK_PRIVACY = "Privacy";
    public static final String RISK_REMOTE = "Remote";
    public static final String RISK_ROGUE = "Rogue";
    public static final String RISK_SPREAD = "Spread";
    public static final String RISK_SYSTEM = "System";

    //PRIVACY type
    public static final String PRIVACY_BOOK_MARK = "BookMark";
    public static final String PRIVACY_LOCATION = "Location";
    public static final String PRIVACY_SMS = "SMS";
    public static final String PRIVACY_AUDIO_VIDEO = "Audio/Video";
    public static final String PRIVACY_CONTACT = "Contact";
    public static final String PRIVACY_CALENDAR = "Calendar";
    public static final String PRIVACY_IDENTITY = "Identity";

    //Style type info
    public static final String STYLE_BANNER = "BannerAd";
    public static final String STYLE_OFFER_WALL = "OfferWallAd";
    public static final String STYLE_POP = "PopAd";
    public static final String STYLE_NOTIFICATION = "NotificationAd";
    public static final String STYLE_SHORTCUT = "ShortcutAd";

    /**
     * 风险等级：恶意、高风险、低风险，其余为安全
     */
    public LocalScanEngineConstant.RiskGrade rating;

    /**
     * 病毒名
     */
    public String name;

    /**
     * 特征名称
     */
    public List actions;

    /**
     * Privacy categories as PrivacyType values built by prevacyToEnum; null when the ThreatInfo
     * carried no privacy codes.
     */
    public List privacies;

    /**
     * 病毒类别
     */
    public List risks;

    /**
     * 风险描述
     */
    public String description;

    /**
     * 广告类型
     */
    public List styles;

    /**
     * 初始化静态变量，取出so库所能识别的描述字符串，取不到时使用默认值
     */
    public static void init() {
        // Argument 0 to 4 selects the rating, privacy, risk, style and action tables in turn. A
        // null or empty result is replaced by a default list so the converters still have strings
        // to compare.
        sDescRating = ThreatInfo.getDescription(0);
        if (stringsIsEmpty(sDescRating)) {
            // In this default, codes 0 and 1 match no SECURITY_LEVEL constant and map to SAFE,
            // while codes 2, 3 and 4 give LOW_RISK, HIGH_RISK and MALICIOUS.
            sDescRating = new String[]{"Info", "Clean", "LowRisk", "HighRisk", "Malicious"};
        }
        sDescPrivacy = ThreatInfo.getDescription(1);
        if (stringsIsEmpty(sDescPrivacy)) {
            // This default spells "BookMark" exactly as PRIVACY_BOOK_MARK does, since equals() is
            // case-sensitive and a bookmark code from this default must match its branch in
            // prevacyToEnum.
            sDescPrivacy = new String[]{"BookMark", "Location", "SMS", "Audio/Video", "Contact", "Calendar", "Identity"};
        }
        sDescRisk = ThreatInfo.getDescription(2);
        if (stringsIsEmpty(sDescRisk)) {
            // The order here differs from the RISK constants, which is harmless because riskToEnum
            // matches by string: code 6 reads "Fraud" and becomes Risk.FRAUD.
            sDescRisk = new String[]{"Privacy", "Payment", "Remote", "Spread", "Expense", "System", "Fraud", "Rogue"};
        }
        sDescStyle = ThreatInfo.getDescription(3);
        if (stringsIsEmpty(sDescStyle)) {
            // "VideoAd" at index 5 has no STYLE constant, so stylesToString drops code 5 under
            // this default.
            sDescStyle = new String[]{"BannerAd", "OfferWallAd", "PopAd", "NotificationAd", "ShortcutAd", "VideoAd"};
        }
        sDescAction = ThreatInfo.getDescription(4);
        if (stringsIsEmpty(sDescAction)) {
            // Action strings are returned as text by actionsToString, so with this default code 8
            // yields "Collect your GPS location".
            sDescAction = new String[]{"Modify homepage or bookmark", "Leak phone number", "Write Spam SMS to inbox",
                    "Download apps silently", "Popup banner ads", "Popup ads window", "Popup offerwall ads",
                    "Download apps when you click ads", "Collect your GPS location", "Leak device info",
                    "Push notification ad", "Create shortcut", "Popup video ads"};
        }
    }

    /**
     * Null and zero length are treated alike, so either one triggers the default table.
     */
    private static boolean stringsIsEmpty(String[] strings) {
        return strings == null || strings.length == 0;
    }


    /**
     * Leaves every field null; nothing is derived.
     */
    public FileScanResultThreatInfo() {
    }

    /**
     * info must be non-null. If init has not run, rating comes out SAFE and any non-empty code
     * array gives an empty list. description is not assigned here and stays null.
     */
    public FileScanResultThreatInfo(ThreatInfo info) {
        this.name = info.name;
        this.rating = ratingToEnum(info.rating);
        this.privacies = prevacyToEnum(info.privacies);
        this.risks = riskToEnum(info.risks);
        this.styles = stylesToString(info.styles);
        this.actions = actionsToString(info.actions);
    }

    /**
     * 由int数组获取String数组
     */
    private List actionsToString(int[] actions) {
        // Returns null for a null or empty array, otherwise one string per code. Each code must be
        // a valid index into sDescAction.
        List arr = null;
        if (actions != null && actions.length != 0) {
            arr = new ArrayList();
            for (int i : actions) {
                // With no usable table the code is skipped, so the result is an empty list rather
                // than null.
                if (sDescAction != null && sDescAction.length > 0) {
                    arr.add(sDescAction[i]);
                }
            }
        }
        return arr;
    }

    /**
     * 由int数组获取广告类型枚举数组
     */
    private List stylesToString(int[] styles) {
        // Returns null for a null or empty array, otherwise a list of Style values that may be
        // shorter than the input.
        List arr = null;
        if (styles != null && styles.length != 0) {
            arr = new ArrayList();
            for (int s : styles) {
                String res = sDescStyle == null ? "" : sDescStyle[s];
                // A code whose string matches none of the five STYLE constants adds nothing. This
                // includes every code when sDescStyle is null.
                if (STYLE_BANNER.equals(res)) {
                    arr.add(LocalScanEngineConstant.Style.BANNER_AD);
                } else if (STYLE_NOTIFICATION.equals(res)) {
                    arr.add(LocalScanEngineConstant.Style.NOTIFICATION_AD);
                } else if (STYLE_OFFER_WALL.equals(res)) {
                    arr.add(LocalScanEngineConstant.Style.OFFER_WALL_AD);
                } else if (STYLE_POP.equals(res)) {
                    arr.add(LocalScanEngineConstant.Style.POP_AD);
                } else if (STYLE_SHORTCUT.equals(res)) {
                    arr.add(LocalScanEngineConstant.Style.SHORTCUT_AD);
                }
            }
        }
        return arr;
    }

    /**
     * 得到风险分类的枚举值
     */
    public static LocalScanEngineConstant.RiskGrade ratingToEnum(int ratingIndex) {
        // Public, and usable apart from the constructor. ratingIndex must lie inside the table;
        // for example, 3 with the default table reads "HighRisk" and returns HIGH_RISK.
        String res = sDescRating == null ? "" : sDescRating[ratingIndex];
        if (SECURITY_LEVEL_MALICIOUS.equals(res)) {
            return LocalScanEngineConstant.RiskGrade.MALICIOUS;
        } else if (SECURITY_LEVEL_HIGH_RISK.equals(res)) {
            return LocalScanEngineConstant.RiskGrade.HIGH_RISK;
        } else if (SECURITY_LEVEL_LOW_RISK.equals(res)) {
            return LocalScanEngineConstant.RiskGrade.LOW_RISK;
        }
        // Any other string, such as "Info" or "Clean", or a missing table, falls through to SAFE.
        return LocalScanEngineConstant.RiskGrade.SAFE;
    }

    /**
     * 由int数组获取隐私枚举数组
     */
    private static List prevacyToEnum(int[] privacies) {
        // Returns null for a null or empty array. Otherwise each code is looked up in sDescPrivacy
        // and matched against the PRIVACY constants, and unmatched codes are dropped.
        List arr = null;
        if (privacies != null && privacies.length != 0) {
            arr = new ArrayList();
            for (int p : privacies) {
                String res = sDescPrivacy == null ? "" : sDescPrivacy[p];
                if (PRIVACY_BOOK_MARK.equals(res)) {
                    arr.add(LocalScanEngineConstant.PrivacyType.BOOK_MARK);
                } else if (PRIVACY_LOCATION.equals(res)) {
                    arr.add(LocalScanEngineConstant.PrivacyType.LOCATION);
                } else if (PRIVACY_SMS.equals(res)) {
                    arr.add(LocalScanEngineConstant.PrivacyType.SMS);
                } else if (PRIVACY_AUDIO_VIDEO.equals(res)) {
                    arr.add(LocalScanEngineConstant.PrivacyType.AUDIO_VIDEO);
                } else if (PRIVACY_CONTACT.equals(res)) {
                    arr.add(LocalScanEngineConstant.PrivacyType.CONTACT);
                } else if (PRIVACY_CALENDAR.equals(res)) {
                    arr.add(LocalScanEngineConstant.PrivacyType.CALENDAR);
                } else if (PRIVACY_IDENTITY.equals(res)) {
                    arr.add(LocalScanEngineConstant.PrivacyType.IDENTITY);
                }
            }
        }
        return arr;
    }

    /**
     * 由int数组获取风险枚举数组
     */
    private static List riskToEnum(int[] risks) {
        // Same pattern for risk codes: null for a null or empty array, otherwise one Risk per code
        // whose string matches a RISK constant, with codes that match nothing left out.
        List arr = null;
        if (risks != null && risks.length != 0) {
            arr = new ArrayList();
            for (int r : risks) {
                String res = sDescRisk == null ? "" : sDescRisk[r];
                if (RISK_PRIVACY.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.PRIVACY);
                } else if (RISK_PAYMENT.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.PAYMENT);
                } else if (RISK_REMOTE.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.REMOTE);
                } else if (RISK_SPREAD.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.SPREAD);
                } else if (RISK_EXPENSE.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.EXPENSE);
                } else if (RISK_SYSTEM.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.SYSTEM);
                } else if (RISK_FRAUD.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.FRAUD);
                } else if (RISK_ROGUE.equals(res)) {
                    arr.add(LocalScanEngineConstant.Risk.ROGUE);
                }
            }
        }
        return arr;
    }
}
