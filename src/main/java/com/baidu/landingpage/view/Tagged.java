package com.baidu.landingpage.view;

/**
 * Marker interface.
 */
public interface Tagged {
}
