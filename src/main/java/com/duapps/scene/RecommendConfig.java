/*
 * Holds the recommend switch and two ad switches split by user type, all on by default.
 */
package com.duapps.scene;

/**
 * 推荐配置控制相关配置
 */
public class RecommendConfig {
    public boolean recommendSwitch = true;
    public boolean adOrgSwitch = true;
    public boolean adNotOrgSwitch = true;
}
