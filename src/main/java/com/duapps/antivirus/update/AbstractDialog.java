package com.duapps.antivirus.update;

/**
 * An AbstractDialog is an AbstractWindow that always has a dialog type set.
 */
public abstract class AbstractDialog extends AbstractWindow {
	protected int dialogType = 4;

	public AbstractDialog(final int flags) {
		super(flags);
	}
}
