/*
 * Holds the display limits parsed from the server's general object: a same-day show cap, hours
 * between shows, priority window hours, and user-type switches.
 */
package com.duapps.scene;

/**
 * 场景化展示的通用配置数据
 */
public class GeneralConfig {
    public int maxShow = 5;
    public int interval = 3;
    /**
     * 场景化消息优先级的生效时间，单位为小时
     */
    public int validTime = 4;
    public boolean organicOnly = false;
    public boolean notOrganicOnly = true;
    public boolean appsMutex = true;

    /**
     * 自然/非自然用户的按钮点击开关
     */
    public boolean orgBtnClick = false;
    public boolean notOrgBtnClick = false;

}
