package com.baidu.landingpage.view;

/**
 * 描述：动态波浪的颜色
 */
public enum WaveColor {

    /**
     * Color choice for the dynamic wave.
     */
    BLUE,

    ORANGE,

    RED,
}
