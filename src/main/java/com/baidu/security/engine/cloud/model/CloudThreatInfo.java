package com.baidu.security.engine.cloud.model;

/**
 * A virus name with the description the cloud gives for it.
 */
public class CloudThreatInfo {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKey() {
        return name;
    }

    public String getValue() {
        return description;
    }
}
