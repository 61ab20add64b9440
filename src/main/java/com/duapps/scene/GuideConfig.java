/*
 * Holds one guide switch, which stays false unless the server's guide object enables it.
 */
package com.duapps.scene;

/**
 * 场景化引导控制配置类
 */
public class GuideConfig {
    public boolean guideSwitch = false;
}
