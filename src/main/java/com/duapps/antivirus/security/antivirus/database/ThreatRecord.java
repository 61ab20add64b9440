package com.duapps.antivirus.security.antivirus.database;

import java.io.Serializable;
import java.util.List;

/**
 * 威胁信息记录
 *
 */
public final class ThreatRecord implements Serializable {
    /**
     * 获取APP包名
     * @return APP包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取威胁名字
     * @return 威胁名字
     */
    public String getName() {
        return name;
    }

    /**
     * 获取扫描等级
     * @return 扫描等级
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取威胁关键字组
     * @return 威胁关键字组
     */
    public List<String> getVirusNames() {
        return virusNames;
    }

    /**
     * 被扫描文件（APK）的路径
     */
    public String getPath() {
        return path;
    }

    private String packageName;
    private String path;
    private String name;
    /**
     * 扫描级别
     */
    private int level;

    private List<String> virusNames;

    public ThreatRecord() {
    }

    /** The record of one scanned file, as the SD-card scan lists it. */
    public ThreatRecord(com.duapps.antivirus.security.antivirus.scanner.ScanResultItem item) {
        packageName = item.getPackageName();
        path = item.getPath();
        name = item.getLabel();
        level = item.getLevel();
    }
}
