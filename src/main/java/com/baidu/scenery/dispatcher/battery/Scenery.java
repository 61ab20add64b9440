package com.baidu.scenery.dispatcher.battery;

import android.os.Bundle;

/**
 * 场景顶层接口
 */
public interface Scenery {

    /**
     * 获得场景名
     */
    String getName();

    /**
     * 获取场景优先级
     */
    int getPriority();

    /**
     * 执行场景
     */
    boolean handleScenery(Bundle bundle);

    /**
     * 判断是否能展示场景
     */
    boolean shouldShow(Bundle bundle);

    /**
     * 该场景是否只执行一次
     */
    boolean isOneShot();

    /**
     * 场景是否生效
     */
    boolean isEnabled();
}
