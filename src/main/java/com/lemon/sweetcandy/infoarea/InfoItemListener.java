/*
 * Receives the changed item each time an InfoItem notifies its listeners.
 */
package com.lemon.sweetcandy.infoarea;

public interface InfoItemListener {

	public abstract void onItemChanged(InfoItem item);

}
