package com.baidu.security.scansdk.model;

import java.util.List;

/** Files the server declares safe, by file md5, package name and certificate md5. */
public class WhiteList {
    public List<String> sfStrings;
    public List<String> pkgStrings;
    public List<String> certStrings;
}
