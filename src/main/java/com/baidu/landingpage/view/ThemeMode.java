package com.baidu.landingpage.view;

/**
 * Theme choice, with EMPTY as a third value beside LIGHT and DARK.
 */
public enum ThemeMode {

    EMPTY,

    LIGHT,

    DARK
}
