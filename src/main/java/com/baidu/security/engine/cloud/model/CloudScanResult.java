package com.baidu.security.engine.cloud.model;

import com.baidu.security.engine.cloud.request.CloudSignature;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud's verdict for one file: level 0 unknown, 1 safe, 2..4 risk up to malicious.
 */
public class CloudScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private int level;
    private String magicMd5;
    private List<CloudSignature> signatures;

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    /** The level, under the name the cache's virus filter reads. */
    public int getVirusType() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMagicMd5() {
        return magicMd5;
    }

    public String getMd5() {
        return magicMd5;
    }

    public void setMagicMd5(String magicMd5) {
        this.magicMd5 = magicMd5;
    }

    public List<CloudSignature> getSignatures() {
        return signatures;
    }

    public void setSignatures(List<CloudSignature> signatures) {
        this.signatures = signatures;
    }

    @Override
    public String toString() {
        return "CloudScanResult{path=" + path + ", level=" + level + ", magicMd5=" + magicMd5
                + ", signatures=" + signatures + "}";
    }
}
