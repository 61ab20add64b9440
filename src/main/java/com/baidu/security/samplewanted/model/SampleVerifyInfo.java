package com.baidu.security.samplewanted.model;

import java.util.List;

/**
 * A flagged file offered to the sample server: its md5, size and virus names.
 */
public class SampleVerifyInfo {
    private String md5;
    private String fileSize;
    private List<String> virusNames;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public List<String> getVirusNames() {
        return virusNames;
    }

    public void setVirusNames(List<String> virusNames) {
        this.virusNames = virusNames;
    }

    @Override
    public String toString() {
        return "SampleVerifyInfo{md5=" + md5 + ", fileSize=" + fileSize + ", virusNames=" + virusNames + "}";
    }
}
