package com.baidu.security.engine.acs.model;

/**
 * Version and library path of the local engine, as stored in the scan cache.
 */
public class EngineInfo {
    private String version;
    private String libPath;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEngineVersion() {
        return version;
    }

    public void setEngineVersion(String version) {
        this.version = version;
    }

    /** The cache stores the library path in its lib_vname column. */
    public String getLibVersion() {
        return libPath;
    }

    public void setLibVersion(String libPath) {
        this.libPath = libPath;
    }

    public String getLibPath() {
        return libPath;
    }

    public void setLibPath(String libPath) {
        this.libPath = libPath;
    }

    @Override
    public String toString() {
        return "EngineInfo{version=" + version + ", libPath=" + libPath + "}";
    }
}
