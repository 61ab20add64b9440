/*
 * Carries the outcome of scanning one file: its path, a result code, the scan's JSON as text, an
 * overall risk grade and a list of FileScanResultThreatInfo entries, plus from, magicMd5 and sha1
 * fields that no constructor takes. One constructor derives the grade from an array of ThreatInfo;
 * the other starts SAFE with an empty threat list for callers such as BlackWhiteList to fill.
 * toString prints every field in one bracketed line.
 */
package com.baidu.security.scansdk.model;

import com.baidu.security.acs.ThreatInfo;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.PrivacyType;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Style;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings({"serial", "rawtypes"})
public class FileScanResult implements Serializable {
    public static final String FROM_BDE = " BDE_DATA ";
    public static final String FROM_CLOUD = " CLOUD_DATA ";
    public static final String FROM_CLOUD_ERROR_APKPATH = " CLOUD_ERROR_APK_PATH ";
    public static final String FROM_CLOUD_MD5_FAIL = " CLOUD_ERROR_MD5_FAIL ";
    public static final String FROM_ERROR_GET_WHITE_LIST_KEY_FAIL = " CLOUD_ERROR_GET_WHITE_LIST_KEY_FAIL ";
    public static final String FROM_LOCALSCAN = " LOCALSCAN_DATA ";

    public LocalScanEngineConstant.RiskGrade riskGrade;
    public List threatInfos;

    // Fixed UID; changing it stops instances serialized earlier from deserializing.
    private static final long serialVersionUID = -2805157272724495156L;

    public String from;

    public String magicMd5;

    public String sha1;

    public int resultCode;
    public String jsonResult;
    public String path;

    // threatInfoArray must not be null, since the for-each loop dereferences it. The grade comes
    // from the highest rating, starting at 1: ratings {2, 4} give maxRating 4 and
    // FileScanResultThreatInfo.ratingToEnum(4), while an empty array or ratings of 1 or less give
    // SAFE.
    public FileScanResult(String fileFullName, int resultCode2, ThreatInfo[] threatInfoArray, JSONObject jsonObject) {
        this.threatInfos = new ArrayList();
        this.magicMd5 = "";
        this.sha1 = "";
        this.threatInfos = new ArrayList();
        this.path = fileFullName;
        this.resultCode = resultCode2;
        if (jsonObject != null) {
            // Only the string form of the JSON is kept, so the field stays a plain String; a null
            // object leaves jsonResult null.
            this.jsonResult = jsonObject.toString();
        } else {
            this.jsonResult = null;
        }
        int maxRating = 1;
        for (ThreatInfo threatInfo2 : threatInfoArray) {
            if (threatInfo2.rating > maxRating) {
                maxRating = threatInfo2.rating;
            }
            this.threatInfos.add(new FileScanResultThreatInfo(threatInfo2));
        }
        if (maxRating > 1) {
            this.riskGrade = FileScanResultThreatInfo.ratingToEnum(maxRating);
        } else {
            this.riskGrade = LocalScanEngineConstant.RiskGrade.SAFE;
        }
    }

    // Starts SAFE with an empty threat list; the caller sets riskGrade and adds threats afterwards
    // when needed.
    public FileScanResult(String fileFullName, int resultCode2, JSONObject jsonObject) {
        this.threatInfos = new ArrayList();
        this.magicMd5 = "";
        this.sha1 = "";
        this.path = fileFullName;
        this.resultCode = resultCode2;
        if (jsonObject != null) {
            this.jsonResult = jsonObject.toString();
        } else {
            this.jsonResult = null;
        }
        this.riskGrade = LocalScanEngineConstant.RiskGrade.SAFE;
    }

    // Each element of threatInfos is cast to FileScanResultThreatInfo, so the list must hold only
    // those. Unset strings print as "null", so a result from the three-argument constructor starts
    // "[from=null;sha1=;magicMd5=;"; the threatInfos part is left out when the list is empty.
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("[");
        str.append("from=" + this.from + ";");
        str.append("sha1=" + this.sha1 + ";");
        str.append("magicMd5=" + this.magicMd5 + ";");
        str.append("path=" + this.path + ";");
        str.append("resultCode=" + this.resultCode + ";");
        str.append("jsonResult=" + this.jsonResult + ";");
        str.append("riskGrade=" + this.riskGrade + ";");
        if (this.threatInfos != null && this.threatInfos.size() > 0) {
            str.append("threatInfos=[");
            Iterator it = this.threatInfos.iterator();
            while (it.hasNext()) {
                FileScanResultThreatInfo info = (FileScanResultThreatInfo) it.next();
                str.append("[info=" + info.name + ";");
                if (info.rating != null) {
                    str.append("rating=" + info.rating.toString() + ";");
                }
                if (!(info.privacies == null || info.privacies.size() <= 0)) {
                    Iterator it2 = info.privacies.iterator();
                    while (it2.hasNext()) {
                        str.append("privacy=" + ((PrivacyType) it2.next()).toString() + ";");
                    }
                }
                if (!(info.risks == null || info.risks.size() <= 0)) {
                    Iterator it3 = info.risks.iterator();
                    while (it3.hasNext()) {
                        str.append("risk=" + ((Risk) it3.next()).toString() + ";");
                    }
                }
                if (!(info.styles == null || info.styles.size() <= 0)) {
                    Iterator it4 = info.styles.iterator();
                    while (it4.hasNext()) {
                        str.append("style=" + ((Style) it4.next()).toString() + ";");
                    }
                }
                if (!(info.actions == null || info.actions.size() <= 0)) {
                    Iterator it5 = info.actions.iterator();
                    while (it5.hasNext()) {
                        str.append("action=" + ((String) it5.next()) + ";");
                    }
                }
                str.append("]");
            }
            str.append("]");
        }
        str.append("]");
        return str.toString();
    }
}
