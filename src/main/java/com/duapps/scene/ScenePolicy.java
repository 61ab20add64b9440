/*
 * Holds per-scene settings built by SceneManager.getScenePolicy from the scene's own JSON object.
 * interval and threshold become -1 when the server omits them.
 */
package com.duapps.scene;

/**
 * 场景化通知数据
 */
public class ScenePolicy {
    /**
     * 开关，默认关闭
     */
    public boolean switchOn;
    /**
     * 相同场景化检测时间，不存在则为-1
     */
    public int interval;
    public int threshold;
    public boolean singlePage = true;
    public boolean fullPage = false;
    public boolean installEnable = false;

    @Override
    public String toString() {
        return "开关" + switchOn + "时间间隔" + interval + "阈值" + threshold + "booster/b" + installEnable;
    }
}
