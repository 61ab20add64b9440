/*
 * Callback that SpringRopeView invokes when the animation from startAnimation ends.
 */
package com.duapps.antivirus.card.ui;

/**
 * 绳子动画的回调
 */
public interface SpringRopeListener {
	void onSpringFinished();
}
