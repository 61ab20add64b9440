package com.duapps.scene;

/**
 * 场景化消息提醒的优先级
 */
public enum ScenePriority {

    /**
     * 最高级别
     */
    A_PLUS,

    /**
     * 是一种中等优先级
     */
    A,

    /**
     * 是一种较低的优先级
     */
    B,

    /**
     * 是一种最低的优先级
     */
    C
}
