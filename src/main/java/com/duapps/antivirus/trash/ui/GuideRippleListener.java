package com.duapps.antivirus.trash.ui;

/**
 * 指引动画过程回调
 */
public interface GuideRippleListener {
}
