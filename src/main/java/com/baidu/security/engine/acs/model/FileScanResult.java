package com.baidu.security.engine.acs.model;

import com.baidu.security.engine.acs.update.MatchRule;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * The local engine's verdict for one file. The level and magic md5 come from the result json that
 * the scan task builds ("rating", "magic_md5").
 */
public class FileScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private List<MatchRule> matchRules;
    private String jsonResult;

    public FileScanResult(String path, String jsonResult) {
        this(path, null, jsonResult);
    }

    public FileScanResult(String path, List<MatchRule> matchRules, String jsonResult) {
        this.path = path;
        this.matchRules = matchRules;
        this.jsonResult = jsonResult;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<MatchRule> getMatchRules() {
        return matchRules;
    }

    public List<MatchRule> getThreats() {
        return matchRules;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public String getResultJson() {
        return jsonResult;
    }

    public int getLevel() {
        return json().optInt("rating", 1);
    }

    public String getMagicMd5() {
        return json().optString("magic_md5", null);
    }

    private JSONObject json() {
        try {
            return new JSONObject(jsonResult == null ? "{}" : jsonResult);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return "FileScanResult{path=" + path + ", matchRules=" + matchRules + "}";
    }
}
