/*
 * Contract for a view with an animatable level and calls to start, stop and recycle it.
 */
package com.duapps.antivirus.trash.view;

public interface ProgressView {
	public void startAnimation();

	public void setLevel(int level);

	public int getLevel();

	public void stopAnimation();

	public void recycle();
}
