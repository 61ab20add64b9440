package com.baidu.security.avp.api.model;

/**
 * One system vulnerability found by the vulnerability scan.
 */
public class AvpVulnRisk {
    private final String name;
    private final String description;

    public AvpVulnRisk(String name, String description) {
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
