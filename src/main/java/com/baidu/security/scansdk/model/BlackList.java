package com.baidu.security.scansdk.model;

import java.util.Map;

/** Verdicts the server forces, by file md5, package name and certificate md5. */
public class BlackList {
    public Map<String, FileScanResult> sfMap;
    public Map<String, FileScanResult> pkgMap;
    public Map<String, FileScanResult> certMap;
}
