/*
 * Callback that receives each new level value, such as every step TrashSizeRing takes.
 */
package com.duapps.antivirus.trash.view;

public interface LevelListener {
	public void onLevelChanged(int level);
}
