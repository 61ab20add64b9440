package com.baidu.security.engine.bde.model;

import com.baidu.security.engine.bde.rule.BdeThreatInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The bde verdict for one file: the magic md5 of its features, the size of the extracted data,
 * the level (0 unknown .. 4 malicious) and its threats.
 */
public class BdeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private long size;
    private String magic;
    private int level;
    private List<BdeThreatInfo> threats;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMagic() {
        return magic;
    }

    public String getMagicInfo() {
        return magic;
    }

    public String getMd5() {
        return magic;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<BdeThreatInfo> getThreats() {
        return threats;
    }

    public void setThreats(List<BdeThreatInfo> threats) {
        this.threats = threats;
    }

    @Override
    public String toString() {
        return "BdeResult{path=" + path + ", magic=" + magic + ", level=" + level + ", size=" + size + "}";
    }
}
