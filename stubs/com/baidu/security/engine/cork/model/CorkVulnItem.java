package com.baidu.security.engine.cork.model;

/**
 * Stand-in (with CorkEngine, for libcork.so, which cannot be had): one system vulnerability.
 */
public class CorkVulnItem {
    private final String name;
    private final String description;

    public CorkVulnItem(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
