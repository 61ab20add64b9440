package com.baidu.security.avp.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Verdict for one scanned path. Level 0 unknown, 1 safe, 2 low risk, 3 high risk, 4 malicious.
 */
public class AvpScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int level;
    private String path;
    private String magicMd5;
    private String jsonResult;
    private List<AvpThreatInfo> threatInfos = new ArrayList<AvpThreatInfo>();
    private boolean sampleWanted;
    private boolean stubbornVirus;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMagicMd5() {
        return magicMd5;
    }

    public void setMagicMd5(String magicMd5) {
        this.magicMd5 = magicMd5;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public List<AvpThreatInfo> getThreatInfos() {
        return threatInfos;
    }

    public void setThreatInfos(List<AvpThreatInfo> threatInfos) {
        this.threatInfos = threatInfos;
    }

    public boolean isSampleWanted() {
        return sampleWanted;
    }

    public void setSampleWanted(boolean sampleWanted) {
        this.sampleWanted = sampleWanted;
    }

    public boolean isStubbornVirus() {
        return stubbornVirus;
    }

    public void setStubbornVirus(boolean stubbornVirus) {
        this.stubbornVirus = stubbornVirus;
    }

    @Override
    public String toString() {
        return "AvpScanResult{level=" + level + ", path=" + path + ", magicMd5=" + magicMd5
                + ", sampleWanted=" + sampleWanted + ", stubbornVirus=" + stubbornVirus
                + ", threatInfos=" + threatInfos + "}";
    }
}
