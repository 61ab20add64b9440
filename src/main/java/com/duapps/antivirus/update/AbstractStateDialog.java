/*
 * An abstract dialog with private flags for shown, cancelable, Wi-Fi and mobile-data state.
 */
package com.duapps.antivirus.update;

public abstract class AbstractStateDialog extends AbstractDialog {
	private boolean shown = false;
	protected Boolean wifiState = null;
	private Boolean apnState = null;
	private boolean cancelable = false;

	public AbstractStateDialog(final int flags) {
		super(flags);
	}
}
