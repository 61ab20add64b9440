/*
 * Callback SpringRopeView calls when its spring animation ends.
 */
package com.duapps.resultcard.ui;

public interface OnSpringEndListener {
	public void onSpringEnd();
}
